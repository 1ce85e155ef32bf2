/*
 * Logs failures to get saved cards through logError, tagged with the pay presenter, without
 * rethrowing them.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

import ru.tinkoff.mcp.payment.pay.PayPresenter

class SavedCardsErrorConsumer<T>(
        val presenter: PayPresenter
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        logError(presenter, "Error get saved cards", throwable)
    }
}

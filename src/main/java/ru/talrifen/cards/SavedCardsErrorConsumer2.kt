/*
 * Rx consumer that logs a failure to load saved cards through the pay presenter. The input must be
 * a Throwable, or the cast throws.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class SavedCardsErrorConsumer2<T>(
        @JvmField val presenter: PayPresenter
) : Consumer<T> {
    override fun accept(input: T) {
        logError(presenter, "Error get saved cards", input as Throwable)
    }
}

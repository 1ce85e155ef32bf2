/*
 * Rx consumer that casts each item to Throwable and logs it against the presenter as a card
 * validation failure.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

internal class CardValidationErrorConsumer<T>(private val presenter: PayPresenter) : Consumer<T> {

    override fun accept(item: T) {
        val error = item as Throwable
        logError(presenter, "Failed to obtain card validation state", error)
    }

}

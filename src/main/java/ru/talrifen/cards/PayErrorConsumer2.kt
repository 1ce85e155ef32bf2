/*
 * Rx error consumer that logs the throwable for the pay presenter as a failure to obtain fines.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.pay.PayPresenter
import io.reactivex.functions.Consumer

class PayErrorConsumer2<T>(val presenter: PayPresenter) : Consumer<Any> {

    override fun accept(t: Any) {
        logError(presenter, "Failed to obtain fines", t as Throwable)
    }
}

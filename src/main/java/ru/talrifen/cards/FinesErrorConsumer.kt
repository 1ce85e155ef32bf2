/*
 * Logs an error as a failure to obtain fines, tagged with the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.receipt.result.PaymentResultPresenter
import io.reactivex.functions.Consumer

class FinesErrorConsumer<T : Any>(private val presenter: PaymentResultPresenter) : Consumer<Any> {
    override fun accept(error: Any?) {
        Logger.error(presenter.javaClass.getName(), "Failed to obtain fines", error as Throwable?)
    }
}

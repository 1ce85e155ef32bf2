/*
 * Logs a failure to obtain email validation under the payment presenter's class name. The error is
 * not rethrown.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

import ru.tinkoff.mcp.payment.FioPayPresenter

class FioPayEmailErrorConsumer<T>(
        val presenter: FioPayPresenter
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to obtain email validation", throwable)
    }
}

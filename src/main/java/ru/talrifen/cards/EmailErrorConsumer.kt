/*
 * Logs an error as a failure to obtain email, tagged with the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class EmailErrorConsumer<T>(private val presenter: FioPayPresenter) : Consumer<Any> {
    override fun accept(error: Any?) {
        Logger.error(presenter.javaClass.getName(), "Failed to obtain email", error as Throwable?)
    }
}

/*
 * Handles a failure to load fines by logging it at error level with the throwable attached, under
 * the presenter's class name.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class FioPayFinesErrorConsumer(private val presenter: FioPayPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // Only logs; the presenter's state stays as it was.
        Logger.error(presenter.javaClass.name, "Failed to obtain fines", throwable)
    }
}

/*
 * Logs a failure to read the auto-send email flag at error level under the presenter's class name,
 * as an RxJava Consumer of Throwable.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.payment.FioPayPresenter
import io.reactivex.functions.Consumer

class FioEmailRequiredErrorConsumer(val presenter: FioPayPresenter) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        // The error is only logged; nothing is shown to the user.
        Logger.error(presenter.javaClass.name, "Failed to obtain auto send email flag", it)
    }
}

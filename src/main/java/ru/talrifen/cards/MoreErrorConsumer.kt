/*
 * Error consumer for the More screen: it sends the throwable to the presenter's error reporter and
 * then logs it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.MorePresenter
import io.reactivex.functions.Consumer

class MoreErrorConsumer<T>(private val presenter: MorePresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.errorReporter.report(throwable)
        // The throwable's message may be null. It is passed to the log as it is.
        Logger.error(presenter.javaClass.name, throwable.message, throwable)
    }
}

/*
 * Rx error consumer that logs the throwable under the presenter's class name, then passes it,
 * wrapped in an Exception, to the presenter's error reporter.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.fine.list.page.FineListPresenter

class FineListLoadingErrorConsumer(private val presenter: FineListPresenter) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.error(presenter.javaClass.name, "Error observe fines list loading", error)
        presenter.errorReporter.report(Exception("Error observe fines list loading", error))
    }
}

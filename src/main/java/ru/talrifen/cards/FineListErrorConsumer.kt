/*
 * Rx error consumer that logs a failure under the presenter's class name and then passes the
 * throwable to the presenter's handleError.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.functions.Consumer

class FineListErrorConsumer<T>(val presenter: FineListPresenter) : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        Logger.error(presenter.javaClass.name, "Failed to init pay use case", it)
        presenter.handleError(it)
    }
}

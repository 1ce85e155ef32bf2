/*
 * An RxJava error consumer that passes the presenter's class name, a message containing index, and
 * the throwable to Logger.error.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.fine.list.page.FineListPresenter

class IndexedErrorConsumer(private val index: Int, private val presenter: FineListPresenter) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Logger.error(presenter.javaClass.name, "Requested documents not found ($index)", error)
    }
}

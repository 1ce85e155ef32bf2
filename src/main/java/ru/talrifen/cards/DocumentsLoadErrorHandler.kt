/*
 * Handles a document load failure by logging the throwable under the presenter's simple class
 * name; it does nothing else with the error.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

internal class DocumentsLoadErrorHandler<T> : Consumer<Throwable> {

    private val presenter: FinesListContainerPresenter

    constructor(presenter: FinesListContainerPresenter) {
        this.presenter = presenter
    }

    override fun accept(throwable: Throwable) {
        Logger.error(presenter.javaClass.simpleName, "Unable to load documents", throwable)
    }
}

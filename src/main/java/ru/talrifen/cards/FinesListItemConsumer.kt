/*
 * Passes each emitted item to the presenter as PagesData. An item of any other type fails the cast
 * with a ClassCastException.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

class FinesListItemConsumer<T>(private val presenter: FinesListContainerPresenter) : Consumer<T> {
    override fun accept(it: T) {
        presenter.onPagesLoaded(it as FinesListContainerPresenter.PagesData)
    }
}

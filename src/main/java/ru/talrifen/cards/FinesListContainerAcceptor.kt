/*
 * Merges a map of page icons from an Rx stream into the presenter's icon map, then has the
 * presenter show them.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import ru.tinkoff.mcp.fine.list.container.FinesListContainerPresenter
import io.reactivex.functions.Consumer

class FinesListContainerAcceptor<T>(
        private val presenter: FinesListContainerPresenter
) : Consumer<T> {
    override fun accept(it: T) {
        presenter.pageIcons.putAll(it as Map<FineListPage, Drawable>)
        presenter.showPageIcons()
    }
}

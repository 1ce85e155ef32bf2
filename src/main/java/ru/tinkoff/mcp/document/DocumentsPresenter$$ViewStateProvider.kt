/*
 * Supplies the presenter's view state: each getViewState call constructs and returns a new
 * DocumentsViewState.
 */
package ru.tinkoff.mcp.document

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.DocumentsViewState

open class `DocumentsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return DocumentsViewState()
    }
}

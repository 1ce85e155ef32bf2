/*
 * Supplies Moxy with a `FileOpenViewState` for `InnCheckCompletePresenter`, so the presenter's
 * view commands pass through it.
 */
package ru.tinkoff.mcp.inn.complete

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.FileOpenViewState

class `InnCheckCompletePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return FileOpenViewState()
    }
}

/*
 * Gives Moxy a new FineListPageViewState on every call, the state that carries the list page
 * presenter's commands to its view.
 */
package ru.tinkoff.mcp.fine.list.page

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.FineListPageViewState

/**
 * Moxy view state provider for the fines list page presenter.
 */
class `FineListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = FineListPageViewState()
}

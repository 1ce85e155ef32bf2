/*
 * Gives Moxy a fresh FinesListContainerViewState on every call, the state through which the
 * container presenter's commands reach its view.
 */
package ru.tinkoff.mcp.fine.list.container

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.FinesListContainerViewState

/**
 * Moxy view state provider for the fines tab container presenter.
 */
class `FinesListContainerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = FinesListContainerViewState()
}

/*
 * Supplies Moxy with a new SelectionOfFinesForPayViewState on each call, the state through which
 * the fine selection presenter's commands reach its view.
 */
package ru.tinkoff.mcp.fine.selection

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.SelectionOfFinesForPayViewState

/**
 * Moxy view state provider for the presenter of the selection of fines to pay.
 */
class `SelectionOfFinesForPayPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = SelectionOfFinesForPayViewState()
}

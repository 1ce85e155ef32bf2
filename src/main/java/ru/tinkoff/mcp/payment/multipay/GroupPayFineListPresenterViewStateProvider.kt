package ru.tinkoff.mcp.payment.multipay

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.GroupPayFineListViewState

/**
 * Gives the presenter a GroupPayFineListViewState, which passes view commands on to the attached view.
 */
class `GroupPayFineListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = GroupPayFineListViewState()
}

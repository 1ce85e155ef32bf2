package ru.tinkoff.mcp.payment.multipay

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.ShowItemsViewState

/**
 * Gives the presenter a ShowItemsViewState, which passes view commands on to the attached view.
 */
class `GroupPayFineListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ShowItemsViewState()
}

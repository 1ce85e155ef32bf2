/*
 * Gives Moxy a new RateAppViewState for each RateAppPresenter it creates.
 */
package ru.tinkoff.mcp.more.rate

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.RateAppViewState

class `RateAppPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = RateAppViewState()
}

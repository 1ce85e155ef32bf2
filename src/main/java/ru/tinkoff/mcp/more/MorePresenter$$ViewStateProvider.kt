/*
 * Gives Moxy a new MoreViewState for the More presenter whenever it asks.
 */
package ru.tinkoff.mcp.more

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.MoreViewState

class `MorePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MoreViewState()
}

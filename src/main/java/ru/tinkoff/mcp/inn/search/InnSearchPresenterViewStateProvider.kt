/*
 * Gives Moxy a new InnSearchViewState on each getViewState call.
 */
package ru.tinkoff.mcp.inn.search

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.InnSearchViewState

open class `InnSearchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return InnSearchViewState()
    }
}

/*
 * Supplies a new EulaViewState each time Moxy asks for the presenter's view state.
 */
package ru.tinkoff.mcp.eula

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.EulaViewState

class `EulaPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EulaViewState()
}

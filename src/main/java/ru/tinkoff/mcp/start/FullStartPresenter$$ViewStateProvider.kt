/*
 * Supplies Moxy with a new StartupViewState for the full start presenter on every request.
 */
package ru.tinkoff.mcp.start

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.StartupViewState

class `FullStartPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = StartupViewState()
}

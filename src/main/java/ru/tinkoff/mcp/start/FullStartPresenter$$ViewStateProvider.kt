package ru.tinkoff.mcp.start

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.StartViewState

class `FullStartPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * A new StartViewState is returned on every call.
     */
    override fun getViewState(): MvpViewState<out MvpView> = StartViewState()
}

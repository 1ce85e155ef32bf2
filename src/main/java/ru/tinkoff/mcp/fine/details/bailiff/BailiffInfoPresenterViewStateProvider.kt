package ru.tinkoff.mcp.fine.details.bailiff

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.BailiffInfoViewState

/**
 * Moxy uses this provider to give the presenter a BailiffInfoViewState, which replays commands to
 * reattached views.
 */
class `BailiffInfoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        val viewState = BailiffInfoViewState()
        return viewState
    }
}

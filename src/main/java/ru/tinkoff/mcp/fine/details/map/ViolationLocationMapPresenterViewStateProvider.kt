/*
 * Gives Moxy the view-state object for ViolationLocationMapPresenter: each call builds a new
 * FineDetailsViewState.
 */
package ru.tinkoff.mcp.fine.details.map

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.FineDetailsViewState

// Moxy finds this class by its name.
class `ViolationLocationMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return FineDetailsViewState()
    }
}

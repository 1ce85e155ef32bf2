/*
 * Gives Moxy the view-state object for OffenceDetailsPresenter: each call builds a new
 * OffenceDetailsViewState.
 */
package ru.tinkoff.mcp.fine.details.offence

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.OffenceDetailsViewState

// Moxy finds this class by its name.
class `OffenceDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return OffenceDetailsViewState()
    }
}

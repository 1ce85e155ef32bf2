/*
 * Each call builds a new InsuranceViewState, so no view state object is reused between calls.
 */
package ru.tinkoff.mcp.insurance

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.InsuranceViewState

class `InsurancePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = InsuranceViewState()
}

/*
 * Gives Moxy a new InsuranceDetailsViewState that records view commands for the activity.
 */
package ru.tinkoff.mcp.insurance.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.InsuranceDetailsViewState

class `InsuranceDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return InsuranceDetailsViewState()
    }
}

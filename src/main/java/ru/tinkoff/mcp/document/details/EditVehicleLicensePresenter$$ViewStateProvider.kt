/*
 * Gives the presenter an EditVehicleLicenseViewState as its view state.
 */
package ru.tinkoff.mcp.document.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.EditVehicleLicenseViewState

class `EditVehicleLicensePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = EditVehicleLicenseViewState()
}

/*
 * Supplies Moxy with a new AddVehicleAssetViewState whenever one is requested. The presenter's
 * view commands pass through that state.
 */
package ru.tinkoff.mcp.document.creation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.AddVehicleAssetViewState

/**
 * Auto-generated MvpViewStateProvider
 */
class `AddVehicleAssetPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return AddVehicleAssetViewState()
    }
}

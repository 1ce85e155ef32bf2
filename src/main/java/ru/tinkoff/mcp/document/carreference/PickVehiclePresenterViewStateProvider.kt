/*
 * Supplies Moxy with a new PickVehicleViewState to carry PickVehiclePresenter's view commands.
 */
package ru.tinkoff.mcp.document.carreference

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.PickVehicleViewState

class `PickVehiclePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PickVehicleViewState()
}

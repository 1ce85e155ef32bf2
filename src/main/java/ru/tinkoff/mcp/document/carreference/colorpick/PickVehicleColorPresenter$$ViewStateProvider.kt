/*
 * Gives Moxy the view state for PickVehicleColorPresenter, a new PickVehicleColorView$$State on
 * every call.
 */
package ru.tinkoff.mcp.document.carreference.colorpick

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`PickVehicleColorView$$State`

class `PickVehicleColorPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PickVehicleColorView$$State`()
}

/*
 * Gives Moxy a new EditVehicleAssetView$$State instance on each call, to hold the view commands of
 * the presenter.
 */
package ru.tinkoff.mcp.document.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`EditVehicleAssetView$$State`

class `EditVehicleAssetPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `EditVehicleAssetView$$State`()
}

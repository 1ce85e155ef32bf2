/*
 * Rx Action that, when run, tells the presenter's view state to hide its progress indicator.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter
import io.reactivex.functions.Action

class AddVehicleAssetRunnable(val presenter: AddVehicleAssetPresenter) : Action {

    override fun run() {
        presenter.viewState.hideProgress()
    }
}

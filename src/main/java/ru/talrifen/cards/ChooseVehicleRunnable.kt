/*
 * Wraps a ChooseVehicleHandler as an RxJava Action whose run hides the progress indicator on the
 * handler's presenter view state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.carreference.PickVehiclePresenter
import io.reactivex.functions.Action

internal class ChooseVehicleRunnable : Action {

    private val handler: PickVehiclePresenter.ChooseVehicleHandler

    constructor(handler: PickVehiclePresenter.ChooseVehicleHandler) {
        this.handler = handler
    }

    override fun run() {
        handler.presenter.getViewState().hideProgress()
    }
}

package ru.talrifen.cards

import ru.tinkoff.mcp.document.creation.AddVehicleAssetPresenter

class AddVehicleAssetRunnable(val presenter: AddVehicleAssetPresenter) : wp1 {

    override fun run() {
        (presenter.viewState as DocumentFlowView).onVehicleAssetAdded()
    }
}

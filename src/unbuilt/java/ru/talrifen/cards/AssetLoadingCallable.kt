package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import ru.tinkoff.mcp.domain.document.VehicleAsset
import java.util.concurrent.Callable

class AssetLoadingCallable(
    private val presenter: EditVehicleAssetPresenter,
    private val asset: VehicleAsset
) : Callable<Any> {

    override fun call(): Any = presenter.vehicleImageLoader2.load(asset)
}

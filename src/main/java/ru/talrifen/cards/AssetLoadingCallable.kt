/*
 * A Callable whose call returns the vehicle held by the VehicleAsset it was given, so that lookup
 * runs on whatever executor invokes it.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import java.util.concurrent.Callable

class AssetLoadingCallable(
    private val presenter: EditVehicleAssetPresenter,
    private val asset: VehicleAsset
) : Callable<Vehicle> {

    override fun call(): Vehicle = asset.vehicle
}

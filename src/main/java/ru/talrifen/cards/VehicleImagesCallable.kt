/*
 * Loads an image for each vehicle through the presenter's vehicle image loader and returns them
 * keyed by asset.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import java.util.concurrent.Callable
import ru.tinkoff.mcp.document.DocumentsPresenter
import ru.tinkoff.mcp.domain.document.VehicleAsset

class VehicleImagesCallable(
    private val presenter: DocumentsPresenter,
    private val vehicles: List<VehicleDisplayModel>
) : Callable<Map<VehicleAsset, Drawable>> {

    /**
     * associate keeps the last pair for a repeated asset, so duplicates load twice but yield one
     * entry.
     */
    override fun call(): Map<VehicleAsset, Drawable> =
        vehicles.associate { it.asset to presenter.vehicleImageLoader.loadVehicleImage(it.asset.vehicle) }
}

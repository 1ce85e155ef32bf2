package ru.talrifen.cards

import android.graphics.drawable.Drawable
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.fine.Fine

/**
 * Gives the picture of a vehicle: its body style when known, else the plain car or bike picture.
 */
interface VehicleImageLoader {

    fun load(fine: Fine): Drawable

    fun loadVehicleImage(vehicle: Vehicle): Drawable

    /**
     * The fallback pictures, used when a vehicle's body style is not known.
     */
    fun loadCarImage(): Drawable

    fun loadBikeImage(): Drawable
}

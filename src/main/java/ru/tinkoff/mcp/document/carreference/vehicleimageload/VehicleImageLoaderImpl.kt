/*
 * Builds vehicle pictures as drawables. A vehicle with an autobox gets its body picture with a
 * colour-tinted overlay stacked on top; anything else gets the bundled car picture.
 */
package ru.tinkoff.mcp.document.carreference.vehicleimageload

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.core.content.ContextCompat
import ru.talrifen.cards.Logger
import ru.talrifen.cards.R
import ru.talrifen.cards.VehicleImageLoader
import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.fine.Fine

/**
 * Draws a vehicle from its body-style pictures, the overlay tinted with its colour; without a
 * body style, or when the pictures can't be had, the plain car picture.
 */
class VehicleImageLoaderImpl(
    private val context: Context,
    private val autoboxBitmapProvider: AutoboxBitmapProvider
) : VehicleImageLoader {

    override fun load(fine: Fine): Drawable = loadCarImage()

    override fun loadVehicleImage(vehicle: Vehicle): Drawable {
        // No autobox means there are no pictures to load, so the plain car picture is used.
        val autobox = vehicle.autobox ?: return loadCarImage()
        val images = try {
            autoboxBitmapProvider.loadAutobox(autobox.id)
        } catch (e: Exception) {
            Logger.log(VehicleImageLoaderImpl::class.java.name, "Could not load vehicle image", e)
            return loadCarImage()
        }
        val overlay = BitmapDrawable(context.resources, images.overlayBitmap)
        // SRC_IN keeps the overlay's shape and paints it in the vehicle colour; with no colour,
        // the overlay keeps its own pixels.
        vehicle.color?.let { overlay.setColorFilter(it.colorInt, PorterDuff.Mode.SRC_IN) }
        return LayerDrawable(arrayOf(BitmapDrawable(context.resources, images.autoboxBitmap), overlay))
    }

    override fun loadCarImage(): Drawable = ContextCompat.getDrawable(context, R.drawable.ic_car)!!

    override fun loadBikeImage(): Drawable = ContextCompat.getDrawable(context, R.drawable.moto_dark)!!
}

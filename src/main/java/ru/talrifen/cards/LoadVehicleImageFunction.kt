/*
 * Rx mapping step that turns a vehicle into a Single loading its image through the presenter's
 * image loader; nothing loads until subscription, and the load runs on the subscriber's scheduler.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import ru.tinkoff.mcp.document.details.EditVehicleAssetPresenter
import ru.tinkoff.mcp.domain.document.Vehicle

class LoadVehicleImageFunction(private val presenter: EditVehicleAssetPresenter) : Function<Vehicle, SingleSource<Drawable>> {

    override fun apply(vehicle: Vehicle): SingleSource<Drawable> =
        Single.fromCallable { presenter.vehicleImageLoader.loadVehicleImage(vehicle) }
}

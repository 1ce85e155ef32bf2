/*
 * Declares the operations that update driver licences and update or save vehicle assets, each
 * returning a Completable, plus a Listener told about driver licence and vehicle asset changes.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.Completable

interface DocumentsUseCase : StatefulComponent {
    fun updateDriverLicense(driverLicense: DriverLicense): Completable
    fun updateVehicleAsset(vehicleAsset: VehicleAsset): Completable
    fun saveVehicleAsset(vehicleAsset: VehicleAsset): Completable

    interface Listener {

        fun onDriverLicenseChanged(driverLicense: DriverLicense)

        fun onVehicleAssetChanged(vehicleAsset: VehicleAsset)
    }
}

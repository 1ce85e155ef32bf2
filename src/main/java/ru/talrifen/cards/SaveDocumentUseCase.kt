/*
 * Interface to stored vehicle assets and driver licences that also brings StatefulComponent's
 * lifecycle. Each document type has add, find and remove calls, and linkDocuments ties a licence
 * to an asset and returns a VehicleAsset.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DocumentAlreadyExistsException
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Local document storage with state; add methods return the stored instance, which callers should
 * use afterwards.
 */
interface SaveDocumentUseCase : StatefulComponent {

    fun addVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset
    /**
     * Adding a driver licence that already exists throws instead of returning the stored one.
     */
    @Throws(DocumentAlreadyExistsException::class)
    fun addDriverLicense(driverLicense: DriverLicense): DriverLicense
    /**
     * Lookups return null when no matching document is stored.
     */
    fun findVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset?
    fun findDriverLicense(driverLicense: DriverLicense): DriverLicense?
    fun linkDocuments(vehicleAsset: VehicleAsset, driverLicense: DriverLicense): VehicleAsset
    fun removeVehicleAsset(vehicleAsset: VehicleAsset)
    fun removeDriverLicense(driverLicense: DriverLicense)
}

/*
 * Declares the profile operations for driver licenses, vehicle licenses and vehicle assets: list,
 * insert, update and delete for each kind, plus an authorization check. Insert and update return
 * the resulting record, and update takes both the old value and the new value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleLicense

interface ProfileService {

    fun insertDriverLicense(license: DriverLicense): DriverLicense

    fun updateDriverLicense(oldDriverLicense: DriverLicense, newDriverLicense: DriverLicense): DriverLicense

    fun getDriverLicenses(): List<DriverLicense>

    fun deleteDriverLicense(driverLicense: DriverLicense)

    fun getVehicleLicenses(): List<VehicleLicense>

    fun insertVehicleLicense(license: VehicleLicense): VehicleLicense

    fun updateVehicleLicense(oldVehicleLicense: VehicleLicense, newVehicleLicense: VehicleLicense): VehicleLicense

    fun deleteVehicleLicense(vehicleLicense: VehicleLicense)

    fun insertVehicleAsset(vehicleAsset: VehicleAsset): VehicleAsset

    fun updateVehicleAsset(oldAsset: VehicleAsset, newAsset: VehicleAsset): VehicleAsset

    fun deleteVehicleAsset(vehicleAsset: VehicleAsset)

    fun getAssets(): List<VehicleAsset>

    /**
     * This method returns nothing, so it gives its caller no result value to check.
     */
    fun ensureAuthorized()
}

/*
 * Builds display names for vehicle assets and driver licenses. Each method tries optional fields
 * in a fixed order, skips nulls and empty strings, and otherwise falls back to a default given at
 * construction.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Умный резолвер имен
 */
class DefaultNameResolver(
    private val defaultVehicleName: String,
    private val defaultBikeName: String,
    private val defaultDriverName: String,
) {

    /**
     * Tries the asset name, then maker and model, then the formatted license plate. If none gives
     * text, isBike picks the bike or vehicle default. For example, name "" with makerAndModel null
     * returns the formatted plate.
     */
    fun resolveVehicleName(vehicleAsset: VehicleAsset): String {
        return vehicleAsset.name?.takeIf { it.isNotEmpty() }
            ?: vehicleAsset.vehicle.makerAndModel?.takeIf { it.isNotEmpty() }
            ?: vehicleAsset.vehicleLicense.licensePlate?.let { LicensePlateFormatter.formatLicensePlate(it) }?.takeIf { it.isNotEmpty() }
            ?: if (vehicleAsset.vehicleLicense.isBike) {
                defaultBikeName
            } else {
                defaultVehicleName
            }
    }

    /**
     * Same chain as resolveVehicleName without the license plate step.
     */
    fun resolveVehicleNameFallback(vehicleAsset: VehicleAsset): String {
        return vehicleAsset.name?.takeIf { it.isNotEmpty() }
            ?: vehicleAsset.vehicle.makerAndModel?.takeIf { it.isNotEmpty() }
            ?: if (vehicleAsset.vehicleLicense.isBike) defaultBikeName else defaultVehicleName
    }

    fun resolveDriverName(driverLicense: DriverLicense): String {
        // Joins first and last name with a space, and trim drops the leading space when only the
        // last name is set: null and "X" gives " X", then "X". A null name or empty result returns
        // defaultDriverName.
        return driverLicense.name?.let { driverName ->
            buildString {
                if (!driverName.firstName.isNullOrEmpty()) {
                    append(driverName.firstName)
                }
                if (!driverName.lastName.isNullOrEmpty()) {
                    append(" ").append(driverName.lastName)
                }
            }.trim().ifEmpty { null }
        } ?: return defaultDriverName
    }
}

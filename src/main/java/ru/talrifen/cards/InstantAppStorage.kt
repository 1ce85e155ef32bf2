/*
 * Keeps vehicle licences: saves and removes single licences, clears them all, and reads them back
 * as a Set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleLicense

interface InstantAppStorage {

    fun removeVehicleLicense(vehicleLicense: VehicleLicense)

    fun saveVehicleLicense(vehicleLicense: VehicleLicense)

    fun getVehicleLicenses(): Set<VehicleLicense>

    fun clearVehicleLicenses()
}

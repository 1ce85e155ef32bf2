/*
 * Gives a vehicle's color in two ways, get and resolve, each with a nullable result.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.VehicleColor

interface GetVehicleColorUseCase {

    fun getVehicleColor(vehicleAsset: VehicleAsset): VehicleColor?

    fun resolveVehicleColor(vehicleAsset: VehicleAsset): VehicleColor?
}

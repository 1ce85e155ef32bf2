/*
 * Stateless Rx BiFunction that pairs a list of driver licenses with a list of vehicles into one
 * Pair.
 */
package ru.talrifen.cards

import io.reactivex.functions.BiFunction
import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

class FinesZipper : BiFunction<List<DriverLicense>, List<VehicleAsset>, Pair<List<DriverLicense>, List<VehicleAsset>>> {

    override fun apply(drivers: List<DriverLicense>, vehicles: List<VehicleAsset>) = Pair(drivers, vehicles)

    companion object {
        // @JvmField exposes the shared instance to Java as a plain static field.
        @JvmField
        val INSTANCE = FinesZipper()
    }
}

/*
 * Returns 1 when the first asset has a driver licence and the second has none, has a plate the
 * second lacks, or has a named licence where the second's is unnamed. It never returns a negative
 * value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

object VehicleAssetComparator : Comparator<VehicleAsset> {
    override fun compare(asset1: VehicleAsset, asset2: VehicleAsset): Int {
        val asset1LacksDL = asset1.driverLicense == null
        val asset1LacksVIN = asset1.vehicleLicense.licensePlate == null
        // Evaluated only when a licence exists, so the !! cannot throw.
        val asset1LacksDLName = !asset1LacksDL && asset1.driverLicense!!.name == null
        val asset2LacksDL = asset2.driverLicense == null
        val asset2LacksVIN = asset2.vehicleLicense.licensePlate == null
        val asset2LacksDLName = !asset2LacksDL && asset2.driverLicense!!.name == null

        return when {
            !asset1LacksDL && asset2LacksDL -> 1
            !asset1LacksVIN && asset2LacksVIN -> 1
            !asset1LacksDL && !asset1LacksDLName && asset2LacksDLName -> 1
            else -> 0
        }
    }
}

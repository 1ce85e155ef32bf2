/*
 * Bundles a fine with an optional vehicle asset and driver license, each null by default.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine

class FineDocuments(
    val fine: Fine,
    val vehicleAsset: VehicleAsset? = null,
    val driverLicense: DriverLicense? = null
)

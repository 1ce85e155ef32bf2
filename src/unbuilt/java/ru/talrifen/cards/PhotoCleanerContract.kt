package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine

interface PhotoCleanerContract {

    fun deletePhotosForFines(fines: List<Fine>)

    fun onDriverLicenseChanged(driverLicense: DriverLicense)

    fun onVehicleAssetChanged(vehicleAsset: VehicleAsset)
}

/*
 * Builds display models from domain documents, delegating title and name text to the name resolver
 * and deriving presence flags from nullable parts.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset

/**
 * Turns stored documents into the models the documents and fines screens show.
 */
class DocumentModelTransformer(private val nameResolver: DefaultNameResolver) {

    /**
     * withLicensePlate picks the resolver's main vehicle name (the default) or its fallback
     * variant. hasDriverLicense and hasInsurance are true when those parts are non-null.
     */
    fun toVehicleModel(vehicleAsset: VehicleAsset, withLicensePlate: Boolean = true): VehicleDisplayModel =
        VehicleDisplayModel(
            asset = vehicleAsset,
            title = if (withLicensePlate) nameResolver.resolveVehicleName(vehicleAsset)
                    else nameResolver.resolveVehicleNameFallback(vehicleAsset),
            seriesNumber = vehicleAsset.vehicleLicense.seriesNumber,
            licensePlate = vehicleAsset.vehicleLicense.licensePlate,
            hasDriverLicense = vehicleAsset.driverLicense != null,
            hasInsurance = vehicleAsset.insuranceReminder != null
        )

    /**
     * isValidFio is false when the licence has no name, as well as when isValid returns false.
     */
    fun toDriverModel(driverLicense: DriverLicense): DriverLicenseUi =
        DriverLicenseUi(
            driverLicense = driverLicense,
            name = nameResolver.resolveDriverName(driverLicense),
            seriesNumber = driverLicense.seriesNumber,
            isValidFio = driverLicense.name?.isValid() == true
        )
}

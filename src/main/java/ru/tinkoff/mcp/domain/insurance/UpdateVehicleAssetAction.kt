/*
 * Conditional form of the license plate action: when invoked, it asks the use case to update the
 * plate from the policy's vehicle document, but only if the asset has no plate yet.
 */
package ru.tinkoff.mcp.domain.insurance

import kotlin.jvm.internal.Lambda
import ru.talrifen.cards.OsagoDocumentUseCaseImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

class UpdateVehicleAssetAction(
    private val useCase: OsagoDocumentUseCaseImpl,
    private val asset: VehicleAsset,
    private val insurancePolicy: InsurancePolicy
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // An asset that already has a plate is not overwritten from the policy.
        if (asset.vehicleLicense.licensePlate == null) {
            useCase.updateLicensePlate(insurancePolicy.vehicleDocument)
        }
    }
}

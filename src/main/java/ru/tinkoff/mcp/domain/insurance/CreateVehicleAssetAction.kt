/*
 * A zero-argument action that, when invoked, always passes the policy's vehicle document to the
 * use case's license plate update, with no check on the current plate.
 */
package ru.tinkoff.mcp.domain.insurance

import kotlin.jvm.internal.Lambda
import ru.talrifen.cards.OsagoDocumentUseCaseImpl
import ru.tinkoff.tisdk.InsurancePolicy

class CreateVehicleAssetAction(
    private val useCase: OsagoDocumentUseCaseImpl,
    private val insurancePolicy: InsurancePolicy
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke(): Unit = useCase.updateLicensePlate(insurancePolicy.vehicleDocument)
}

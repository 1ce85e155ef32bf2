/*
 * Builds the Completable chain that saves an insurance policy's vehicle as a document. apply edits
 * the existing VehicleAsset when the Optional holds one, and otherwise creates a new vehicle from
 * the policy. Both paths schedule an insurance reminder and save, and then attach the driver for
 * licenseId to the vehicle. The chain is only assembled here and runs when it is subscribed.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.Vehicle
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy
import io.reactivex.Completable
import ru.tinkoff.mcp.domain.insurance.CreateVehicleAssetAction
import ru.tinkoff.mcp.domain.insurance.UpdateVehicleAssetAction
import io.reactivex.functions.Function

class InsuranceVehicleSaver(
    private val useCases: OsagoDocumentUseCaseImpl,
    private val clientId: String,
    private val licenseId: String,
    private val policy: InsurancePolicy
) : Function<Optional<VehicleAsset>, Completable> {

    /**
     * The elvis operator picks the branch. A present value runs the edit chain, and an absent
     * value runs the add chain. attachDriverToVehicle is appended to whichever branch was chosen,
     * so it always runs last.
     */
    override fun apply(c: Optional<VehicleAsset>): Completable {
        // Edit path: editVehicle, then the update action via Util.chainAfter, then the vehicle
        // document callable, the reminder and saveVehicle, in that order.
        return (c.value?.let {
            Util.chainAfter(
                useCases.modificationDocumentUseCase.editVehicle(it),
                Runnable { UpdateVehicleAssetAction(useCases, it, policy).invoke() })
                .andThen(Completable.fromCallable(VehicleDocumentCallable<Any>(useCases, policy, it)))
                .andThen(useCases.scheduleInsuranceReminder(clientId, policy))
                .andThen(useCases.modificationDocumentUseCase.saveVehicle())
        } ?: Util.chainAfter(
            useCases.modificationDocumentUseCase.addVehicle()
                .andThen(useCases.modificationDocumentUseCase.inputVehicleLicenseUseCase.checkSeriesNumberSingle(
                    licenseId
                ).ignoreElement()),
            Runnable { CreateVehicleAssetAction(useCases, policy).invoke() }
        )
            .andThen(
                useCases.modificationDocumentUseCase.chooseVehicleUseCase.setVehicle(
                    policy.vehicle!!.run {
                        // This argument is evaluated while apply builds the chain, not on
                        // subscription. If policy.vehicle is null, apply itself throws a
                        // NullPointerException.
                        Vehicle().apply {
                            this.maker = this@run.properties.maker
                            this.model = this@run.properties.model
                            // A null year stays null. Otherwise its intValue is copied.
                            this.year = this@run.properties.year?.intValue
                            this.autobox = this@run.properties.autobox
                            this.engine = this@run.properties.engine
                            this.gearbox = this@run.properties.gearbox
                            // The color is not taken from the policy. The provider's default color
                            // is always used.
                            this.color = useCases.colorsProvider.defaultColor
                        }
                    }
                ).andThen(useCases.modificationDocumentUseCase.chooseVehicle())
            )
            .andThen(useCases.scheduleInsuranceReminder(clientId, policy))
            .andThen(useCases.modificationDocumentUseCase.saveVehicle()))
            .andThen(useCases.attachDriverToVehicle(policy, licenseId))
    }
}

/*
 * Holds a chosen vehicle asset with an optional insurance policy and publishes them through a
 * BehaviorSubject, which gives each new subscriber the latest value, starting with an empty
 * Optional. setVehicleAsset only stores the pair. Observers see the pair once publishVehicleAsset
 * is subscribed, and clearVehicleAsset drops the asset and emits an empty Optional.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy
import io.reactivex.Scheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class VehicleAssetStore(
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), VehicleInsurance {

    private var vehicleAsset: VehicleAsset? = null
    private var insurancePolicy: InsurancePolicy? = null

    /**
     * toSerialized makes calls to onNext from different threads take turns rather than overlap.
     */
    private val stateSubject =
        BehaviorSubject.createDefault(Optional.empty<VehicleInsurance.Payload>()).toSerialized()

    override fun setVehicleAsset(vehicleAsset: VehicleAsset, insurancePolicy: InsurancePolicy?) {
        this.vehicleAsset = vehicleAsset
        this.insurancePolicy = insurancePolicy
    }

    override fun getVehicleAsset(): Observable<Optional<VehicleInsurance.Payload>> = stateSubject

    /**
     * If no asset is stored, nothing is emitted, yet the Completable still completes.
     */
    override fun publishVehicleAsset(): Completable = Completable.fromCallable {
        vehicleAsset?.let { asset ->
            stateSubject.onNext(Optional(VehicleInsurance.Payload(asset, insurancePolicy)))
        }

        vehicleAsset
    }

    override fun clearVehicleAsset(): Completable = Completable.fromCallable {
        vehicleAsset = null
        stateSubject.onNext(Optional.empty())
    }
}

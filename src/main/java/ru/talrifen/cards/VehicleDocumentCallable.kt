package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy
import io.reactivex.Completable

class VehicleDocumentCallable<V>(
        val mapper: OsagoDocumentUseCaseImpl,
        val insurancePolicy: InsurancePolicy,
        val vehicleAsset: VehicleAsset
) : Callable<Any> {

    override fun call(): Any {
        // When the policy has no vehicle, the fallback from Completable.complete() is returned instead of the
        // mapped vehicle properties.
        return insurancePolicy.vehicle?.let { vehicle ->
            mapper.applyVehicleProperties(vehicleAsset.vehicle, vehicle)
        } ?: Completable.complete()
    }
}

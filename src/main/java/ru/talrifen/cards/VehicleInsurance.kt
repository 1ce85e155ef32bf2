/*
 * Declares storage of a vehicle asset with an optional insurance policy: set it, observe it as an
 * Optional Payload, and publish or clear it as Completables.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

interface VehicleInsurance {
    data class Payload(val vehicleAsset: VehicleAsset, val insurancePolicy: InsurancePolicy?)

    fun setVehicleAsset(vehicleAsset: VehicleAsset, insurancePolicy: InsurancePolicy?)

    fun getVehicleAsset(): Observable<Optional<Payload>>

    fun publishVehicleAsset(): Completable

    fun clearVehicleAsset(): Completable
}

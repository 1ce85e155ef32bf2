/*
 * Stateful contract for the payment step: submit a process with its order and policy as a
 * Completable, or look up its vehicle asset, which may complete empty.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Maybe
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

interface PaymentContract : StatefulComponent{
    fun submitOsagoProcess(osagoProcessId: String, orderId: String, insurancePolicy: InsurancePolicy): Completable

    fun findVehicleAsset(osagoProcessId: String): Maybe<VehicleAsset?>
}

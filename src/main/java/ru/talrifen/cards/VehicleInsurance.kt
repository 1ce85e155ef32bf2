package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

interface VehicleInsurance {
    /**
     * The insurance policy may be absent for a vehicle.
     */
    data class Payload(val vehicleAsset: VehicleAsset, val insurancePolicy: InsurancePolicy?)
}

/*
 * Stateful holder of one VehicleAsset and its InsurancePolicy. It also exposes the use cases for
 * collecting purchase data and for policy expiration.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy

interface InsurancePolicyDetailsUseCase : StatefulComponent {

    val buyDataCollectionUseCase: BuyInsuranceDataCollectionUseCase

    val prolongationUseCase: PolicyExpirationUseCase

    val asset: VehicleAsset

    val policy2: InsurancePolicy
}

/*
 * The OSAGO and prolong callbacks receive BuyingQuotes and the CASCO one receives CascoData;
 * passing null to a setter removes that callback. The two loads accept a null asset, while
 * prolongCasco needs both an asset and a policy.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.casco.CascoData

/**
 * Gathers the data for buying OSAGO or CASCO, or prolonging a policy, and hands each result to its
 * callback.
 */
interface BuyInsuranceDataCollectionUseCase : StatefulComponent {

    fun setOsagoView(view: LoadCallback<BuyingQuotes>?)

    fun setCascoView(view: LoadCallback<CascoData>?)

    fun setProlongView(view: LoadCallback<BuyingQuotes>?)

    fun prolongCasco(asset: VehicleAsset, policy: InsurancePolicy)

    fun loadOsagoData(asset: VehicleAsset?)

    fun loadCascoData(asset: VehicleAsset?)
}

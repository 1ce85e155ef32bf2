/*
 * Loads a vehicle's insurance prices two ways: a fresh lookup that may yield null, and a non-null
 * load.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices

interface GetInsurancesPricesUseCase {
    fun loadFreshPrices(vehicleAsset: VehicleAsset): InsurancesPrices?

    fun loadPrices(vehicleAsset: VehicleAsset): InsurancesPrices
}

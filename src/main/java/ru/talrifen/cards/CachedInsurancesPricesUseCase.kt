/*
 * Caches insurance prices per vehicle, keyed by licence series number, and hands them back only
 * while they still fit the vehicle and are fresh.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface CachedInsurancesPricesUseCase {

    fun cachePrices(vehicleAsset: VehicleAsset, forceUpdate: Boolean)

    fun getValidPrices(asset: VehicleAsset): InsurancePriceInfo?

    fun calculateVehicleKey(vehicleAsset: VehicleAsset): Int

    fun hasQuickQuote(asset: VehicleAsset): Boolean

    fun removeObsoletePrices(assets: List<VehicleAsset>)
}

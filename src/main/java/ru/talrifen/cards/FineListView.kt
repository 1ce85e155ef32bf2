/*
 * Stateful component contract that caches insurance prices for each vehicle asset and answers
 * queries about them.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface FineListView : StatefulComponent {
    fun cachePrices(vehicleAsset: VehicleAsset, forceUpdate: Boolean)

    fun getValidPrices(asset: VehicleAsset): InsurancePriceInfo?

    fun hasQuickQuote(asset: VehicleAsset): Boolean
}

/*
 * Receives a list of VehicleAsset values to update insurance prices for, and returns nothing.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset

interface InsurancePriceUpdateUseCase {

    fun updateInsurancePriceIfNeed(vehicleAssets: List<VehicleAsset>)
}

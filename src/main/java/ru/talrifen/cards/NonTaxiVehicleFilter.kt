/*
 * An Rx mapping function that keeps only the vehicles whose licence is neither a bike nor a taxi.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.functions.Function

object NonTaxiVehicleFilter : Function<Documents, List<VehicleAsset>> {

    override fun apply(assets: Documents): List<VehicleAsset> {
        return assets.vehicles.filter { !(it.vehicleLicense.isBike || it.vehicleLicense.isTaxi) }
    }
}

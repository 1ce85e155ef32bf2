/*
 * Picks the first vehicle asset whose license series number matches. It returns that asset only
 * when findEntry finds nothing for it in the owner's asset registry, and otherwise returns an
 * empty Optional.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.functions.Function

class VehicleAssetMapper(
        private val source: AssetFilter,
        private val seriesNumber: String
) : Function<Documents, Optional<VehicleAsset>> {

    override fun apply(docs: Documents): Optional<VehicleAsset> {
        val vehicleAsset = docs.vehicleAssets.firstOrNull {
            it.vehicleLicense.seriesNumber == seriesNumber
        }
        return Optional(
                vehicleAsset?.takeIf { findEntry(source.owner.assetRegistry, it) == null }
        )
    }
}

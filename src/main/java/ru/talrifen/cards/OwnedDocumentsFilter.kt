/*
 * Narrows a Documents value to the vehicles and driver licenses whose persistentId matches an
 * entry in the owned lists given at construction. It keeps the input order and drops everything
 * else.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DriverLicense
import ru.tinkoff.mcp.domain.document.VehicleAsset
import io.reactivex.functions.Function

internal class OwnedDocumentsFilter<T, R> : Function<Documents, Documents> {

    private val ownedAssets: List<VehicleAsset>
    private val ownedLicenses: List<DriverLicense>

    constructor(
        ownedAssets: List<VehicleAsset>,
        ownedLicenses: List<DriverLicense>
    ) {
        this.ownedAssets = ownedAssets
        this.ownedLicenses = ownedLicenses
    }

    override fun apply(doc: Documents): Documents {
        // Each input item triggers a scan of the whole owned list. A matching item is kept each
        // time it repeats, and empty owned lists give an empty result.
        val assets: List<VehicleAsset> = doc.vehicles.filter { vehicleAsset ->
            ownedAssets.firstOrNull { it.persistentId == vehicleAsset.persistentId } != null
        }

        val licenses: List<DriverLicense> = doc.drivers.filter { license ->
            ownedLicenses.firstOrNull { it.persistentId == license.persistentId } != null
        }

        return Documents(assets, licenses)
    }
}

/*
 * Turns an asset and its flag into a Completable, choosing one of two updates on the documents use
 * case reached through the owner.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import io.reactivex.Completable
import io.reactivex.functions.Function

class AssetModificationMapper(
    private val owner: ModificationDocumentUseCaseImpl.AssetUpdater
) : Function<Pair<VehicleAsset, Boolean>, Completable> {

    override fun apply(assetWithDiscount: Pair<VehicleAsset, Boolean>): Completable {
        val (asset, isDriverLicenseChanged) = assetWithDiscount

        // When the flag is set, the asset must carry a driver licence, or the !! throws.
        return if (isDriverLicenseChanged) {
            // Chained with andThen, so DetachDriverTask runs only after the licence update
            // completes, and is skipped if that update fails.
            owner.outer.documentsUseCase.updateDriverLicense(asset.driverLicense!!)
                .andThen(Completable.fromAction(DetachDriverTask(this, asset)))
        } else {
            // Without the flag, only the asset update runs.
            owner.outer.documentsUseCase.updateVehicleAsset(asset)
        }
    }
}

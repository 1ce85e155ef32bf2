/*
 * Rx consumer that updates the insurance price of each asset in a received list, in list order; an
 * empty list updates nothing.
 */
package ru.talrifen.cards

import java.io.IOException
import io.reactivex.functions.Consumer

class PushSubscriptionConsumer<T>(private val repository: InsurancePricesUpdater) : Consumer<List<VehicleAssetWithInsurance>> {
    @Throws(IOException::class)
    override fun accept(subscription: List<VehicleAssetWithInsurance>) {
        subscription.forEach { abstractAsset ->
            consume(abstractAsset)
        }
    }

    /**
     * Only the asset, not its insurance, is passed to InsurancePricesUpdater.updatePriceOf,
     * together with the repository.
     */
    private fun consume(vehicleAssetWithInsurance: VehicleAssetWithInsurance) =
        InsurancePricesUpdater.updatePriceOf(repository, vehicleAssetWithInsurance.asset)
}

/*
 * Hands each emitted list of vehicle assets to removeObsoletePrices on the presenter's
 * cachedInsurancesPricesUseCase.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.document.VehicleAsset

class ListConsumer<T : VehicleAsset>(private val presenter: InsurancePricesUpdater) : Consumer<List<T>> {
    override fun accept(insurancesWithPrices: List<T>) {
        presenter.cachedInsurancesPricesUseCase.removeObsoletePrices(insurancesWithPrices)
    }
}

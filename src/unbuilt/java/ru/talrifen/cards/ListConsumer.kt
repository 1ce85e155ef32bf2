package ru.talrifen.cards

/**
 * Each emitted list is passed on for removing obsolete cached prices.
 */
class ListConsumer<T>(private val presenter: InsurancePricesUpdater) : bq1<List<T>> {
    override fun accept(insurancesWithPrices: List<T>) {
        presenter.cachedInsurancesPricesUseCase.removeObsoletePrices(insurancesWithPrices)
    }
}

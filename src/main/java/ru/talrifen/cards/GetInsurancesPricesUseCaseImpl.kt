/*
 * Builds OSAGO and casco price pairs for a vehicle from the insurance policy state that the SDK
 * keeps under the vehicle license series number. The fresh path reads the rate already held in
 * that state. The other path sends the state's quick quote to the pre-price calculation. Both map
 * the rate through one conversion.
 */
package ru.talrifen.cards

import java.io.IOException
import java.math.BigDecimal
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancesPrices
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.tisdk.GetInsurancePolicyUseCase
import ru.tinkoff.tisdk.InsuranceRate
import ru.tinkoff.tisdk.PrePriceUseCase

class GetInsurancesPricesUseCaseImpl(
    private val getInsurancePolicyUseCase: GetInsurancePolicyUseCase,
    private val prePriceUseCase: PrePriceUseCase
) : GetInsurancesPricesUseCase {

    /**
     * Prices of the rate the insurance SDK already holds for the vehicle, or null when it holds none.
     */
    @Throws(IOException::class)
    override fun loadFreshPrices(vehicleAsset: VehicleAsset): InsurancesPrices? =
        getInsurancePolicyUseCase.getInsurancePolicyState(vehicleAsset.vehicleLicense.seriesNumber)
            ?.rate
            ?.toPrices()

    /**
     * Calculates the prices from the vehicle's quick quote.
     */
    @Throws(IOException::class)
    override fun loadPrices(vehicleAsset: VehicleAsset): InsurancesPrices {
        // A missing state and a missing quick quote both end in IOException, so this method gives
        // prices or throws, never null.
        val quickQuote = getInsurancePolicyUseCase.getInsurancePolicyState(vehicleAsset.vehicleLicense.seriesNumber)
            ?.quickQuote
            ?: throw IOException("No quick quote for the vehicle")
        return prePriceUseCase.calculatePrice(quickQuote).toPrices()
    }

    private fun InsuranceRate.toPrices() = InsurancesPrices(
        osagoPrice = osagoPremium.toMoneyAmount(),
        cascoPrice = kaskoPremium.toMoneyAmount()
    )

    /**
     * Non-positive premiums become null: 0.0 or -5.0 gives no price, while 1234.5 gives 1234.5
     * RUB.
     */
    private fun Double.toMoneyAmount(): MoneyAmount? =
        takeIf { it > 0 }?.let { MoneyAmount(BigDecimal.valueOf(it), Currency.RUB) }
}

/*
 * Hands the quick quote data straight to the gateway's prePricing and returns its rate unchanged.
 */
package ru.tinkoff.tisdk

internal class PrePriceUseCaseImpl(private val apiGateway: ApiGateway) : PrePriceUseCase {

    override fun calculatePrice(quickQuoteData: QuickQuoteData): InsuranceRate = apiGateway.prePricing(quickQuoteData)
}

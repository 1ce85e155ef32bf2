/*
 * Turns quick quote data into an insurance rate, returned directly.
 */
package ru.tinkoff.tisdk

interface PrePriceUseCase {
    fun calculatePrice(quickQuoteData: QuickQuoteData): InsuranceRate
}

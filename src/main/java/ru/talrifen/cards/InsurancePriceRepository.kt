/*
 * Stores InsurancePriceInfo values keyed by price id. getPrice may return null for an id that has
 * no price.
 */
package ru.talrifen.cards

interface InsurancePriceRepository {

    fun getPrices(): Map<String, InsurancePriceInfo>

    fun removePrice(priceId: String)

    fun getPrice(priceId: String): InsurancePriceInfo?

    fun putPrice(priceId: String, price: InsurancePriceInfo)
}

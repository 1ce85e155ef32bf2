/*
 * Four currencies, each with a numeric code and a display symbol; toString yields only the symbol.
 */
package ru.tinkoff.mcp.domain.fine.payment.money

// ISO 4217 Currency code
enum class CurrencyCode private constructor(
    val value: Int,
    val symbol: Char
) {
    RUB(643, '\u20bd'),
    EUR(978, '\u20ac'),
    USD(840, '$'),
    GBP(826, '\u00a3');

    override fun toString(): String = symbol.toString()
}

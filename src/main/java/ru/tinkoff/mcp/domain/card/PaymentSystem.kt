/*
 * Identifies a card's payment system from the leading digits of its number, falling back to
 * UNKNOWN.
 */
package ru.tinkoff.mcp.domain.card

enum class PaymentSystem(val cardTypeStartSymbols: Array<String> = emptyArray()) {
    VISA(arrayOf("4")),
    MASTERCARD(arrayOf("5", "2205", "2206", "2207", "2208", "2209")),
    MAESTRO(arrayOf("6")),
    MIR(arrayOf("2200", "2201", "2202", "2203", "2204")),
    UNKNOWN;

    companion object {
        fun fromCardNumber(cardNumber: String?): PaymentSystem {
            if (cardNumber.isNullOrEmpty())
                return UNKNOWN

            // The first constant in declaration order with a matching prefix wins, for example
            // 2204... gives MIR and 2205... gives MASTERCARD.
            return PaymentSystem.values().find { type ->
                type.cardTypeStartSymbols.any { symbols ->
                    cardNumber.startsWith(symbols)
                }
            } ?: UNKNOWN
        }
    }
}

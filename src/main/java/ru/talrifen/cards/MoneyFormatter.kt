/*
 * Formats money amounts as text followed by a currency symbol, either with kopecks or rounded to
 * whole units. A shared instance is kept in the companion object.
 */
package ru.talrifen.cards

import java.math.BigDecimal
import java.math.RoundingMode
import ru.tinkoff.core.util.MoneyUtils
import ru.tinkoff.mcp.domain.fine.payment.money.Currency
import ru.tinkoff.mcp.domain.fine.payment.money.CurrencyCode
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount

class MoneyFormatter {
    fun formatWithKopecks(amount: MoneyAmount): String {
        val wholesValue: String = MoneyUtils.MONEY_FORMAT.format(amount.value.setScale(0, RoundingMode.DOWN))
        // The remainder keeps the amount's sign and is rounded half-up to two places, so 12.5
        // gives 0.50 and -3.25 gives -0.25.
        val kopecks: BigDecimal = amount.value.remainder(BigDecimal.ONE).setScale(2, BigDecimal.ROUND_HALF_UP)
        val currency: String = formatCurrency(amount.currency)
        
        // Zero kopecks, as for 100.00 or 100.004, give the whole part alone.
        if (kopecks == null || kopecks.signum() == 0) {
            return "$wholesValue $currency"
        }
        
        val kopecksStr: String = kopecks.toPlainString()
        val dotIndex = kopecksStr.indexOf(".")
        // Only the digits after the dot are kept, so 12.5 becomes "12,50" and -3.25 becomes
        // "-3,25" beside the truncated whole part.
        val fraction: String = if (dotIndex != -1) kopecksStr.substring(dotIndex + 1) else kopecks.toString()
        return "$wholesValue,$fraction $currency"
    }
    
    fun formatRounded(amount: MoneyAmount): String {
        // Rounds half-up to whole units, so 12.5 gives 13 and 12.49 gives 12.
        return MoneyUtils.MONEY_FORMAT.format(amount.value.setScale(0, RoundingMode.HALF_UP)) + " " + formatCurrency(amount.currency)
    }
    
    fun formatCurrency(currency: Currency): String {
        // An unknown currency code falls back to the currency's name.
        val currencyCode = CurrencyCode.values().firstOrNull { it.value == currency.code }?.symbol?.toString()
        return currencyCode ?: currency.name
    }
    
    companion object {
        val instance: MoneyFormatter = MoneyFormatter()
    }
}

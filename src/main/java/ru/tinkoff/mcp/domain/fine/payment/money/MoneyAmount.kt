/*
 * Amount of money in one currency, whose value goes through AppUtils.a at construction. Addition
 * returns a new instance, and equality compares the currency and the exact BigDecimal value.
 */
package ru.tinkoff.mcp.domain.fine.payment.money

import java.io.Serializable
import java.math.BigDecimal
import ru.talrifen.cards.AppUtils

class MoneyAmount(
    value: BigDecimal,
    val currency: Currency
) : Serializable {

    var value: BigDecimal = value
        private set(value) {
            checkValue(value)

            field = value
        }

    /**
     * The property initializer writes the constructor value straight into the backing field
     * without calling the setter, so this block is what checks it on construction.
     */
    init {
        checkValue(value)
    }

    private fun checkValue(value: BigDecimal) {
        AppUtils.a(value.toDouble() >= 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        val that = other as MoneyAmount

        // BigDecimal equality includes scale, so 1.0 and 1.00 in the same currency are unequal.
        return (
            currency == that.currency &&
                value == that.value
            )
    }

    override fun hashCode(): Int {
        var result = currency.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    /**
     * The result keeps this currency and BigDecimal add's larger scale: 10.50 plus 2.5 gives
     * 13.00. The currency comparison treats "RUR" and "RUB" alike.
     */
    operator fun plus(amount: MoneyAmount): MoneyAmount {
        AppUtils.a(amount.currency == this.currency)
        val sum = this.value.add(amount.value)
        return MoneyAmount(sum, this.currency)
    }

    override fun toString(): String {
        return MoneyAmount::class.java.simpleName + " {" +
            " value=" + value +
            ", currency=" + currency +
            " }"
    }
}

/*
 * Currency value identified by a numeric code and a name, with four shared instances and a lookup
 * by code. Equality needs equal codes and then either equal names or names that are both "RUB" or
 * "RUR". hashCode folds "RUR" into "RUB" so that it stays consistent with equals.
 */
package ru.tinkoff.mcp.domain.fine.payment.money

import java.io.Serializable

class Currency(
    val code: Int,
    val name: String
) : Serializable {

    /**
     * Returns a new instance that equals this one but is not the same object.
     */
    fun copy(): Currency = Currency(code, name)

    /**
     * Mixes name into the hash, treating "RUR" as "RUB", so instances that equals() accepts
     * hash alike and land in the same hash-set or map buckets.
     */
    override fun hashCode(): Int {
        var result = code
        result = 31 * result + (if (name == "RUR") RUB_REQUEST_PARAM else name).hashCode()
        return result
    }


    override fun equals(other: Any?): Boolean {
        if (other !is Currency) {
            return false
        }

        val otherCurrency = other

        // "RUB" and "RUR" denote the same currency
        val isCodeEquals = this.code == otherCurrency.code
        val isNameEquals = this.name == otherCurrency.name
        // Example: Currency(643, "RUR") equals Currency(643, "RUB"), but Currency(840, "RUB") does
        // not equal RUB because the codes differ.
        val isR = this.name == RUB_REQUEST_PARAM || this.name == "RUR"
        val isOtherR = otherCurrency.name == RUB_REQUEST_PARAM || otherCurrency.name == "RUR"
        val isRuble = isR && isOtherR

        return isCodeEquals && (isNameEquals || isRuble)
    }

    override fun toString(): String {
        return "Currency{" +
            "code=" + code +
            ", name='" + name + '\''.toString() +
            '}'.toString()
    }

    companion object {

        const val serialVersionUID = -566088834154855420L

        const val USD_REQUEST_PARAM = "USD"
        const val EUR_REQUEST_PARAM = "EUR"
        const val RUB_REQUEST_PARAM = "RUB"
        const val GBP_REQUEST_PARAM = "GBP"

        /**
         * These shared instances are what fromCode returns. They must be declared before
         * DEFAULT_CURRENCY, which reads RUB while the companion initializes and would otherwise
         * get null.
         */
        val RUB = Currency(CurrencyCode.RUB.value, RUB_REQUEST_PARAM)
        val USD = Currency(CurrencyCode.USD.value, USD_REQUEST_PARAM)
        val EUR = Currency(CurrencyCode.EUR.value, EUR_REQUEST_PARAM)
        val GBP = Currency(CurrencyCode.GBP.value, GBP_REQUEST_PARAM)

        private val DEFAULT_CURRENCY = RUB

        val defaultCurrency: Currency
            get() = DEFAULT_CURRENCY

        val rubCurrency: Currency
            get() = RUB

        /**
         * A code outside the four known ones, such as 0, throws IllegalArgumentException instead
         * of producing a new Currency.
         */
        fun fromCode(code: Int): Currency {
            val currency: Currency
            when (code) {
                CurrencyCode.RUB.value -> currency = RUB
                CurrencyCode.EUR.value -> currency = EUR
                CurrencyCode.GBP.value -> currency = GBP
                CurrencyCode.USD.value -> currency = USD
                else -> throw IllegalArgumentException("Unknown currency code")
            }

            return currency
        }
    }

}

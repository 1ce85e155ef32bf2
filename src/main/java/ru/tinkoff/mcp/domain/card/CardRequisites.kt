/*
 * Holds the three raw card fields as a serializable value and checks each one through
 * CardValidator; isValid passes only when all three checks pass.
 */
package ru.tinkoff.mcp.domain.card

import java.io.Serializable

import ru.talrifen.cards.CardValidator

data class CardRequisites(var number: String? = null,
                          var expirationDate: String? = null,
                          var securityCode: String? = null) : Serializable {

    fun isNumberValid(): Boolean {
        return CardValidator.validateNumber(number)
    }

    private fun isExpirationDateValid(): Boolean {
        return CardValidator.validateExpirationDate(expirationDate)
    }

    fun isSecurityCodeValid(): Boolean {
        return CardValidator.validateSecurityCode(securityCode)
    }

    fun isValid(): Boolean {
        return isNumberValid() && isExpirationDateValid() && isSecurityCodeValid()
    }

    /**
     * Returns null when the number is null or fails validation; otherwise wraps the full number in
     * a CardBin.
     */
    fun getBin(): CardBin? {
        val bin = number
                ?.takeIf { CardValidator.validateNumber(it) }
                ?.let { CardBin(it) }
        return bin
    }
}

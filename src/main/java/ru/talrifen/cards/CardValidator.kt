/*
 * Static card checks that Java can call without INSTANCE. A number must have a recognised type, a
 * length allowed for that type, a passing Luhn check and at least one non-zero digit. A security
 * code must be exactly three characters long. An expiry date in MM/YY form must fall between the
 * current month and 20 years ahead.
 */
package ru.talrifen.cards

import java.util.Calendar
import java.util.TimeZone
import ru.talrifen.mcp.model.CardType
import ru.talrifen.mcp.model.CardTypeRecognizer

/**
 * Card number, expiry and security code checks, by the rules of
 * ru.talrifen.mcp.business.validators.CardValidator (which needs the older app's config graph).
 */
object CardValidator {

    private const val DEFAULT_MAX_LENGTH = 16
    private const val SECURITY_CODE_LENGTH = 3

    /**
     * Allowed lengths per type: Maestro accepts 13 to 19 digits, and the other types only 16.
     */
    private val validLengthMap: Map<CardType, List<Int>> = mapOf(
        CardType.VISA to listOf(DEFAULT_MAX_LENGTH),
        CardType.MASTER_CARD to listOf(DEFAULT_MAX_LENGTH),
        CardType.MIR to listOf(DEFAULT_MAX_LENGTH),
        CardType.MAESTRO to listOf(13, 14, 15, 16, 17, 18, 19),
        CardType.UNKNOWN to listOf(DEFAULT_MAX_LENGTH)
    )

    @JvmStatic
    fun validateNumber(cardNumber: String?): Boolean {
        if (cardNumber.isNullOrEmpty()) return false
        val type = CardTypeRecognizer.recognize(cardNumber)
        // The checks short-circuit in order. "0000000000000000" passes Luhn with a sum of 0, so
        // the last check is what rejects an all-zero number.
        return type != CardType.UNKNOWN
                && validLengthMap[type]?.contains(cardNumber.length) == true
                && validateWithLuhnAlgorithm(cardNumber)
                && cardNumber.any { it != '0' }
    }

    @JvmStatic
    fun validateSecurityCode(securityCode: String?): Boolean =
        !securityCode.isNullOrEmpty() && securityCode.length == SECURITY_CODE_LENGTH

    /**
     * Expects "MM/YY"; valid through the expiry month and up to 20 years ahead.
     */
    @JvmStatic
    fun validateExpirationDate(expiryDate: String?): Boolean {
        if (expiryDate.isNullOrEmpty()) return false
        val month: Int
        val year: Int
        try {
            // Month comes from characters 0–1 and year from characters 3–4; character 2 is not
            // checked. A string shorter than 5 characters, or one with non-numeric parts, returns
            // false through the catches.
            month = expiryDate.substring(0, 2).toInt()
            year = expiryDate.substring(3, 5).toInt()
        } catch (e: NumberFormatException) {
            return false
        } catch (e: StringIndexOutOfBoundsException) {
            return false
        }
        if (month < 1 || month > 12) return false

        // In the tz database's Etc zones the sign is inverted, so Etc/GMT-3 is three hours ahead
        // of UTC.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("Etc/GMT-3"))
        // Two-digit year compared with the card's YY.
        val currentYear = calendar.get(Calendar.YEAR) % 100
        // Calendar.MONTH counts from 0, so 1 is added to match MM.
        val currentMonth = calendar.get(Calendar.MONTH) + 1
        // With current year 40 and month 6: 06/40 passes, 05/40 fails, 12/60 passes and 01/61
        // fails.
        return (year == currentYear && month >= currentMonth)
                || (year > currentYear && year <= currentYear + 20)
    }

    private fun validateWithLuhnAlgorithm(cardNumber: String): Boolean {
        // Only ASCII digits pass; spaces or dashes fail.
        if (!cardNumber.matches(Regex("^[0-9]+$"))) return false
        var sum = 0
        // Walks from the rightmost digit. The rightmost digit is position 1 and is added as it is,
        // and every second digit to its left is doubled.
        for (i in cardNumber.length - 1 downTo 0) {
            var summand = cardNumber[i] - '0'
            if ((cardNumber.length - i) % 2 == 0) {
                summand *= 2
                // A doubled digit from 10 to 18 adds its digit sum: 7 becomes 14, which adds 4 + 1
                // = 5.
                sum += if (summand > 9) summand % 10 + 1 else summand
            } else {
                sum += summand
            }
        }
        // For "4111111111111111": the doubled digits give 8 + 7×2 = 22, and the others give 8×1 =
        // 8. The total of 30 ends in 0, so the check passes.
        return sum % 10 == 0
    }
}

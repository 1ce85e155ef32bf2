/*
 * isValid demands both policy dates and a valid e-mail, and checks the diagnostic card number and
 * expiry only when they are given, using the companion's rules.
 */
package ru.tinkoff.tisdk

import java.io.Serializable
import java.util.Date
import ru.tinkoff.tisdk.subject.Contact

/**
 * Условия страхования: даты действия полиса, e-mail для полиса и диагностическая карта.
 */
data class InsuranceConditions @JvmOverloads constructor(
    val effectiveDate: Date?,
    val expirationDate: Date?,
    val email: String?,
    val numberDC: String? = null,
    val expirationDC: Date? = null
) : Serializable {

    fun isValid(): Boolean {
        return effectiveDate != null
                && expirationDate != null
                && Contact.validateEmail(email)
                && (numberDC == null || validateDC(numberDC))
                && (expirationDC == null || validateExpirationDC(expirationDC, effectiveDate))
    }

    companion object {
        private val DC_NUMBER_PATTERN = Regex("^\\d{15}$")

        /**
         * Exactly fifteen digits; "12345" or a number with spaces fails.
         */
        fun validateDC(numberDC: String?): Boolean = numberDC != null && DC_NUMBER_PATTERN.matches(numberDC)

        /**
         * The card may expire on the effective date itself but not before it, and a null effective
         * date accepts any expiry.
         */
        fun validateExpirationDC(expirationDC: Date?, effectiveDate: Date?): Boolean =
                expirationDC != null && (effectiveDate == null || !expirationDC.before(effectiveDate))
    }
}

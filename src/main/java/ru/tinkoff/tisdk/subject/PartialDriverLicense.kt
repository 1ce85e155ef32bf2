/*
 * Holds a license's combined series-and-number string and issue date, with validation against
 * LICENSE_REGEXP. Series and number are split by position, so the getters assume the value is at
 * least SERIES_LENGTH characters long.
 */
package ru.tinkoff.tisdk.subject

import java.io.Serializable
import java.util.Date
import java.util.regex.Pattern

import ru.tinkoff.tisdk.utils.isEmpty

open class PartialDriverLicense(
        val seriesNumber: String?,
        val issueDate: Date?) : Serializable {
    /**
     * Joins series and number with no separator; a null part adds nothing.
     */
    constructor(series: String?, number: String?, issueDate: Date?) : this("${series ?: ""}${number ?: ""}", issueDate)

    companion object {
        const val SERIES_LENGTH = 4
        // Two digits, then two characters that are digits or listed Cyrillic letters, then six
        // digits: ten characters, of which the first four form the series.
        const val LICENSE_REGEXP: String = "^\\d{2}[АВЕКМНОРСТУХ0-9]{2}\\d{6}$"

        /**
         * Проверка серии и номера прав согласно регулярки [LICENSE_REGEXP]
         *
         * @param seriesNumberLicense - серия и номер прав, без цифровых и прочих разделителей
         * @return true, если валидно
         */
        fun validateSeriesNumber(seriesNumberLicense: String?): Boolean {
            if (seriesNumberLicense.isEmpty()) return false
            val pattern = Pattern.compile(LICENSE_REGEXP)
            return pattern.matcher(seriesNumberLicense!!).matches()
        }
    }

    /**
     * Not part of equals or hashCode.
     */
    var id: String? = null

    private fun checkSeriesNumber(seriesNumber: String?): String? {
        if (!validateSeriesNumber(seriesNumber)) throw IllegalArgumentException()
        return seriesNumber
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PartialDriverLicense

        if (seriesNumber != other.seriesNumber) return false
        if (issueDate != other.issueDate) return false

        return true
    }

    /**
     * For a ten-character value the number is characters 4 to 9 and the series 0 to 3; a value
     * shorter than four characters throws StringIndexOutOfBoundsException.
     */
    fun getNumber(): String? = seriesNumber?.substring(SERIES_LENGTH)

    fun getSeries(): String? = seriesNumber?.substring(0, SERIES_LENGTH)

    override fun hashCode(): Int {
        var result = seriesNumber?.hashCode() ?: 0
        result = 31 * result + (issueDate?.hashCode() ?: 0)
        return result
    }

    open fun isValid(): Boolean = validateSeriesNumber(seriesNumber) && issueDate != null

}

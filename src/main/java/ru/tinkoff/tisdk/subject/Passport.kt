/*
 * Holds a passport's issue date and its ten-digit series-and-number string, and checks both
 * against fixed rules. The companion validators are static checks; isValid combines them, and the
 * series and number accessors slice the joined string at position four. id is declared outside the
 * data-class constructor, so equals, hashCode and copy ignore it.
 */
package ru.tinkoff.tisdk.subject

import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.regex.Pattern

import ru.tinkoff.tisdk.utils.isEmpty

data class Passport(
    /**
     * Дата выдачи паспорта.
     *
     * Ограничения:
     * Дата выдачи паспорта не может быть в будущем.
     * Дата выдачи не может быть раньше 01.10.1997.
     */
    val dateIssue: Date?,
    /**
     * Серия и номер паспорта без разделителей.
     * Например: 4402123456
     *
     * Ограничения:
     * Состоит из 10 цифр.
     */
    val seriesAndNumber: String?
) : Serializable {
    companion object {
        const val YEAR_CHANGE_PASSPORT: Int = 1997
        const val MONTH_CHANGE_PASSPORT: Int = Calendar.OCTOBER
        const val DAY_CHANGE_PASSPORT: Int = 1

        const val SERIES_NUMBER_PASSPORT_REGEX = "^(\\d{4})(\\d{6})$"

        /**
         * Accepts only dates from midnight of the change date, in the default time zone and built
         * from the three constants, up to the current moment, both ends inclusive; null fails.
         */
        fun validateDateIssue(dateIssue: Date?): Boolean {
            if (dateIssue == null) return false

            val calendar = Calendar.getInstance()

            calendar[YEAR_CHANGE_PASSPORT, MONTH_CHANGE_PASSPORT, DAY_CHANGE_PASSPORT, 0, 0] = 0
            calendar[Calendar.MILLISECOND] = 0

            if (dateIssue < calendar.time) {
                return false
            }

            calendar.time = Date()

            return dateIssue <= calendar.time
        }

        fun validateSeriesNumber(seriesAndNumber: String?): Boolean {
            if (seriesAndNumber.isEmpty()) return false

            val regex = Pattern.compile(SERIES_NUMBER_PASSPORT_REGEX)
            val matcher = regex.matcher(seriesAndNumber)

            return matcher.matches()
        }
    }

    /**
     * For 1234567890 the series is 1234 and the number 567890; the slicing assumes the layout that
     * validateSeriesNumber checks.
     */
    fun getSeries(): String? = seriesAndNumber?.substring(0, 4)
    fun getNumber(): String? = seriesAndNumber?.substring(4)

    var id: String? = null

    fun isValid(): Boolean {
        return validateDateIssue(dateIssue) && validateSeriesNumber(seriesAndNumber)
    }
}

/*
 * Formats epoch-millisecond timestamps as day-first date strings in the device's default locale
 * and time zone.
 */
package ru.talrifen.cards

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter {

    fun format(time: Long): String = pattern("dd.MM.yyyy HH:mm").format(Date(time))

    fun formatDate(time: Long): String = pattern("dd.MM.yyyy").format(Date(time))

    fun formatOffenceDate(time: Long): String = pattern("d MMMM yyyy, HH:mm").format(Date(time))

    fun formatDayOfMonth(time: Long): String = pattern("d MMMM yyyy").format(Date(time))

    /**
     * A new SimpleDateFormat is built on each call, so no formatter instance is shared between
     * threads.
     */
    private fun pattern(pattern: String) = SimpleDateFormat(pattern, Locale.getDefault())

    companion object {

        fun format(date: Date, format: SimpleDateFormat): String = format.format(date)
    }
}

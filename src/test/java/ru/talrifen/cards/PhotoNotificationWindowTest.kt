/*
 * Tests QuietHoursCalculator.calculateQuietMillis. Given a time and a TimeRange of allowed hours,
 * it gives zero inside the range and otherwise the milliseconds until the range next opens,
 * including a range that runs over midnight.
 */
package ru.talrifen.cards

import java.util.Calendar
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class PhotoNotificationWindowTest {

    /**
     * Today at hour:minute with seconds and milliseconds zeroed, so the expected waits come out in
     * whole minutes.
     */
    private fun at(hour: Int, minute: Int = 0): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    private fun window(startHour: Int, endHour: Int) = TimeRange(TimeOfDay(startHour, 0), TimeOfDay(endHour, 0))

    @Test
    fun photoNotificationWaitsForTheDayWindow() {
        val day = window(9, 21)
        assertEquals(0L, QuietHoursCalculator.calculateQuietMillis(at(10), day))
        assertEquals(TimeUnit.MINUTES.toMillis(30), QuietHoursCalculator.calculateQuietMillis(at(8, 30), day))
        // At 22:00 the 9–21 window has closed and opens again at 9:00 next day, 11 hours on.
        assertEquals(TimeUnit.HOURS.toMillis(11), QuietHoursCalculator.calculateQuietMillis(at(22), day))
    }

    @Test
    fun windowOverMidnight() {
        val night = window(22, 6)
        assertEquals(0L, QuietHoursCalculator.calculateQuietMillis(at(23), night))
        assertEquals(0L, QuietHoursCalculator.calculateQuietMillis(at(5), night))
        // Noon lies outside 22–6, and the window opens at 22:00, 10 hours later.
        assertEquals(TimeUnit.HOURS.toMillis(10), QuietHoursCalculator.calculateQuietMillis(at(12), night))
    }
}

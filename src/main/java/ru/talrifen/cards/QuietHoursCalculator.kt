/*
 * Computes how long to wait from a moment until the local time of day enters a quiet-hours range,
 * using hour-and-minute TimeOfDay values. calculateQuietMillis decides whether the range stays
 * within one day or wraps past midnight. intervalMillis then measures the gap between two times,
 * treating a midnight first argument as the end of the day.
 */
package ru.talrifen.cards

import java.util.Calendar
import java.util.concurrent.TimeUnit

object QuietHoursCalculator {

    val midnight = TimeOfDay(0, 0)

    /**
     * Milliseconds from [time] until the time of day falls into [interval]; zero when it is already inside.
     */
    fun calculateQuietMillis(time: Long, interval: TimeRange): Long {
        val start = interval.startTime
        val end = interval.endTime
        // Uses the default time zone and drops seconds, so the result can be up to just under a
        // minute longer than the exact wait.
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        val current = TimeOfDay(calendar[Calendar.HOUR_OF_DAY], calendar[Calendar.MINUTE])
        return when {
            // For a range within one day or ending at midnight, such as 09:00 to 18:00, the wait
            // at 19:15 is 4h45m to midnight plus 9h, or 49,500,000 ms, and at 08:00 it is 1h.
            isMidnight(interval.endTime) || interval.startTime < interval.endTime -> {
                if (current < start) {
                    intervalMillis(start, current)
                } else {
                    // A range ending at midnight has no time after its end, so every time from its
                    // start onward counts as inside.
                    if (current > end && !isMidnight(end)) {
                        intervalMillis(midnight, current) + when {
                            isMidnight(start) -> 0L
                            else -> intervalMillis(start, midnight)
                        }
                    } else {
                        0L
                    }
                }
            }

            else -> {
                // For a range wrapping past midnight, such as 22:00 to 07:00, only times strictly
                // between 07:00 and 22:00 are outside, so at 20:30 the wait is 5,400,000 ms.
                if (!(current < start && current > end)) 0L else intervalMillis(start, current)
            }
        }
    }

    fun intervalMillis(a: TimeOfDay, b: TimeOfDay): Long {
        // Throws IllegalArgumentException unless a is after b or a is midnight, which here stands
        // for 24:00.
        require(a > b || isMidnight(a))
        var hours = if (isMidnight(a)) 24 - b.hour else a.hour - b.hour
        var minutes = if (isMidnight(a)) -b.minute else a.minute - b.minute
        // Borrows an hour when the minutes go negative: a 10:15 and b 08:30 give 2h and -15m,
        // which becomes 1h45m, or 6,300,000 ms.
        if (minutes < 0) {
            hours -= 1
            minutes += 60
        }
        return TimeUnit.HOURS.toMillis(hours.toLong()) + TimeUnit.MINUTES.toMillis(minutes.toLong())
    }

    fun isMidnight(time: TimeOfDay): Boolean {
        return time.compareTo(midnight) == 0
    }
}

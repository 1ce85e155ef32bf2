/*
 * Checks the reminder date input against a clock fixed to 1 January of a chosen year: a day is
 * valid only if it exists in the chosen month of that year, and a loaded reminder reports changes
 * only once a different day is picked.
 */
package ru.tinkoff.mcp.domain.document.modification

import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

class InsuranceReminderDateTest {

    /**
     * Builds the use case over a clock set to 1 January of [year], keeping the current time of
     * day; every other time is derived from that calendar and no stored time exists. Both
     * schedulers are trampoline, so any work scheduled on them runs on the calling thread and its
     * results are visible before the next assertion.
     */
    private fun reminderInput(year: Int) = InputInsuranceReminderUseCaseImpl(object : GetCurrentTimeUseCase {
        // The getter builds a new Calendar on each read, so no caller ever shares or mutates
        // another caller's instance.
        override val calendar: Calendar get() = Calendar.getInstance().apply { set(year, Calendar.JANUARY, 1) }
        override val currentTime get() = Time(calendar.timeInMillis)
        override val systemTime get() = currentTime
        override val defaultTimeZone: TimeZone get() = TimeZone.getDefault()
        override val storedTime: Time? get() = null
        override val serverTimeZone: TimeZone get() = defaultTimeZone
        override fun dispose() {}
    }, Schedulers.trampoline(), Schedulers.trampoline())

    @Test
    fun dayMustExistInTheChosenMonthOfTheCurrentYear() {
        val leapYear = reminderInput(2024)
        // 29 February exists only in a leap year: valid for a clock in 2024, invalid for one in
        // 2023.
        leapYear.selectMonth(Calendar.FEBRUARY)
        leapYear.selectDay(29)
        assertTrue(leapYear.isDateSelectionValid())

        val commonYear = reminderInput(2023)
        commonYear.selectMonth(Calendar.FEBRUARY)
        commonYear.selectDay(29)
        assertFalse(commonYear.isDateSelectionValid())

        // A cleared day (null) is also invalid.
        commonYear.selectDay(null)
        assertFalse(commonYear.isDateSelectionValid())
    }

    @Test
    fun loadedReminderHasNoChangesUntilTheDateIsPicked() {
        val input = reminderInput(2024)
        // The loaded date is 14 May; picking day 15 differs from it, so changes appear only after
        // this pick.
        val date = Calendar.getInstance().apply { set(2024, Calendar.MAY, 14) }
        input.loadReminder(InsuranceReminder(Time(date.timeInMillis)))
        assertFalse(input.hasChanges())
        input.selectDay(15)
        assertTrue(input.hasChanges())
    }
}

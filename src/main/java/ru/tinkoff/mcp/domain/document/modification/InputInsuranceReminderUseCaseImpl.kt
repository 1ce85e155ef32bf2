/*
 * Keeps the day and month chosen for an insurance reminder, checks the day against that month's
 * length, and pushes each change to an optional view and month picker. loadReminder records the
 * starting day and month so that hasChanges can compare against them. selectTime also stores a
 * year, which any later direct day or month selection clears. Months use Calendar's zero-based
 * numbering.
 */
package ru.tinkoff.mcp.domain.document.modification

import java.util.Calendar

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.GetCurrentTimeUseCase
import ru.talrifen.cards.InputInsuranceReminderUseCase
import ru.talrifen.cards.InputInsuranceReminderView
import ru.talrifen.cards.MonthPickerView
import io.reactivex.Scheduler
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

internal class InputInsuranceReminderUseCaseImpl(
        private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler) : BaseUseCase(threadScheduler, postExecutionThread), InputInsuranceReminderUseCase {
    internal var view: InputInsuranceReminderView? = null
    internal var secondaryView: MonthPickerView?  = null

    @Volatile
    private var state: StateImpl = StateImpl()

    override fun setState(state: State?) {
        if (state != null) {
            this.state = state as StateImpl
        }
    }

    override fun getState(): State = state

    override fun getSelectedDay(): Int? = state.selectedDay

    override fun getSelectedMonth(): Int? = state.selectedMonth

    override fun setOrderId(orderId: String) {
        state.orderId = orderId
    }

    override fun hasChanges(): Boolean {
        return getSelectedDay() != state.initialReminderDay
                || getSelectedMonth() != state.initialReminderMonth
    }

    override fun isDateSelectionValid() = isMonthValid() && isDayValidForMonth()

    /**
     * The upper bound is the month's actual length in the year held by the calendar from
     * getCurrentTimeUseCase, or 31 when no month is chosen. For example, month 1 (February) in a
     * non-leap year gives 1..28, so day 30 is invalid. A null day is always invalid.
     */
    private fun isDayValidForMonth(): Boolean {
        val day = state.selectedDay
        val month = state.selectedMonth
        val monthNotNull = month != null
        // The day is reset first so that switching the month does not roll over into the next one
        val validRange = 1..if (monthNotNull) getCurrentTimeUseCase.calendar.apply {
            set(Calendar.DAY_OF_MONTH, 1)
            set(Calendar.MONTH, month!!)
        }.getActualMaximum(Calendar.DAY_OF_MONTH) else 31
        return (day != null) && validRange.contains(day)
    }

    private fun isMonthValid(): Boolean {
        val month = state.selectedMonth
        // Accepts 0 through 11; a null month is invalid.
        return month?.let { it in 0..Calendar.DECEMBER } ?: false
    }

    override fun selectFirstDay() {
        selectDay(1)
    }

    /**
     * A null reminder clears both the selection and the initial values, so any later pick counts
     * as a change.
     */
    override fun loadReminder(reminder: InsuranceReminder?) {
        val reminderMonth = reminder
                ?.let { getCurrentTimeUseCase.calendar.apply { timeInMillis = it.date.milliseconds }[Calendar.MONTH] }
        val reminderDay = reminder
                ?.let { getCurrentTimeUseCase.calendar.apply { timeInMillis = it.date.milliseconds }[Calendar.DAY_OF_MONTH] }
        state.selectedMonth = reminderMonth
        state.selectedDay = reminderDay
        state.initialReminderMonth = reminderMonth
        state.initialReminderDay = reminderDay
    }

    override fun selectMonth(month: Int) {
        state.year = null
        // Views are notified only when the month actually differs; the year is cleared either way.
        if (state.selectedMonth?.equals(month) != true) {
            state.selectedMonth = month
            view?.onMonthSelected(month)
            view?.setAddRemindEnabled(isDateSelectionValid())
            secondaryView?.onMonthsHidden()
        }
    }

    override fun selectDay(day: Int?) {
        state.year = null
        if (state.selectedDay == day) return  // No changes, ignore

        state.selectedDay = day
        view?.setReminderDay(day)
        view?.setAddRemindEnabled(isDateSelectionValid())
    }

    /**
     * The month is selected before the day so the day is validated against the new month, and the
     * year is set last because selectMonth and selectDay both clear it.
     */
    override fun selectTime(time: Time) {
        val month = getCurrentTimeUseCase.calendar.apply { timeInMillis = time.milliseconds }[Calendar.MONTH]
        val day = getCurrentTimeUseCase.calendar.apply { timeInMillis = time.milliseconds }[Calendar.DAY_OF_MONTH]
        selectMonth(month)
        selectDay(day)
        state.year = getCurrentTimeUseCase.calendar.apply { timeInMillis = time.milliseconds }[Calendar.YEAR]
    }

    class StateImpl : State {
        var selectedDay: Int? = null
        var selectedMonth: Int? = null
        var year: Int? = null
        var initialReminderDay: Int? = null
        var initialReminderMonth: Int? = null
        var orderId: String? = null
    }
}

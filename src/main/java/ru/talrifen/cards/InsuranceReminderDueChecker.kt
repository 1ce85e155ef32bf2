/*
 * Decides whether an insurance reminder is due by moving its date back thirty days and comparing
 * that moment with the current time.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import java.util.Calendar

import ru.tinkoff.mcp.domain.common.datetime.Time
import ru.tinkoff.mcp.domain.document.insurance.InsuranceReminder

class InsuranceReminderDueChecker(
    val getCurrentTimeUseCase: GetCurrentTimeUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), InsuranceReminderUseCase, CheckInsuranceReminderProlongationUseCase {

    override fun isReminderDueSoon(insuranceReminder: InsuranceReminder): Boolean {
        // Both time reads cast the use case to ServerTimeProvider, which throws ClassCastException
        // for any other implementation.
        val calendar = (getCurrentTimeUseCase as ServerTimeProvider).calendar
        calendar.timeInMillis = insuranceReminder.date.milliseconds
        // the reminder becomes due 30 days before its date
        calendar.add(Calendar.DATE, -30)

        val notifyDate = Time(calendar.timeInMillis)
        // A reminder dated 1 March gives a notify date of 30 January; this is true only once the
        // current time is strictly past it.
        return notifyDate < (getCurrentTimeUseCase as ServerTimeProvider).currentTime
    }
}

/*
 * Schedules one widget-update job in WorkManager at a random night time, but only when no job
 * under its tag is already enqueued. ScheduledTime picks a random clock time and computes the
 * delay from the server calendar. WorkScheduler cancels any tagged work and enqueues the new
 * request. requestUpdate returns Timed with the target millis, or Idle when a job is already
 * waiting.
 */
package ru.talrifen.cards

import android.annotation.SuppressLint
import androidx.work.WorkInfo
import java.util.Calendar
import java.util.concurrent.TimeUnit
import ru.tinkoff.mcp.widget.worker.ScheduleUpdateWorker
import io.reactivex.Single
import androidx.work.WorkManager
import androidx.work.OneTimeWorkRequest

class WidgetUpdateScheduler(
    private val getCurrentTimeUseCase: StatefulView,
) : ScheduleUpdateUseCase {

    private val scheduler = WorkScheduler()
    /**
     * Read anew on every request, so each one schedules from the current time.
     */
    private val now get() = (getCurrentTimeUseCase as ServerTimeProvider).calendar

    class ScheduledTime(calendar: Calendar) {
        /**
         * Picking from 23 and 0–6 places the run between 23:00:00 and 06:59:59.
         */
        val hour = arrayOf(23, 0, 1, 2, 3, 4, 5, 6).random()
        val minute = (0..59).random()
        val second = (0..59).random()
        val scheduledTime = (calendar.clone() as Calendar).apply {
            set(Calendar.SECOND, second)
            set(Calendar.MINUTE, minute)
            set(Calendar.HOUR_OF_DAY, hour)
            // For example, at 22:10 with hour 23 the run lands the same day at 23:xx. At 23:30
            // with hour 23 it moves to tomorrow at 23:xx. At 10:00 with hour 2 it lands tomorrow
            // at 02:xx, and at 01:00 with hour 2 also tomorrow, about 25 hours later.
            val oldHour = calendar.get(Calendar.HOUR_OF_DAY)
            val newHour = get(Calendar.HOUR_OF_DAY)
            // Stays on the same day only for hour 23 chosen before 23:00
            if (newHour != 23 || oldHour >= 23) {
                add(Calendar.DAY_OF_MONTH, 1)
            }
        }
        val delayMillis = scheduledTime.timeInMillis - calendar.timeInMillis
    }

    class WorkScheduler {
        fun enqueue(time: ScheduledTime) {
            val wm = WorkManager.getInstance()
            // Cancelling first keeps at most one request under this tag.
            wm.cancelAllWorkByTag("ScheduleUpdateWidgetUseCaseImpl")
            val work = OneTimeWorkRequest.Builder(ScheduleUpdateWorker::class.java)
                .setInitialDelay(time.delayMillis, TimeUnit.MILLISECONDS)
                .addTag("ScheduleUpdateWidgetUseCaseImpl")
                .build()
            wm.enqueue(work)
        }

        /**
         * This blocks on the WorkManager future. Any exception counts as "not enqueued", so
         * requestUpdate then schedules a fresh job.
         */
        fun isEnqueued(): Boolean = try {
            WorkManager.getInstance()
                .getWorkInfosByTag("ScheduleUpdateWidgetUseCaseImpl")
                .get()
                .any { it.state == WorkInfo.State.ENQUEUED }
        } catch (e: Exception) {
            false
        }
    }

    @SuppressLint("CheckResult")
    override fun requestUpdate(): Single<ScheduleUpdateResult> {
        return Single.fromCallable {
            if (!scheduler.isEnqueued()) {
                val time = ScheduledTime(this.now)
                scheduler.enqueue(time)
                ScheduleUpdateResult.Timed(time.scheduledTime.timeInMillis)
            } else {
                ScheduleUpdateResult.Idle
            }
        }
    }
}

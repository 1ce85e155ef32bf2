/*
 * Supplies the current time, shifted by a stored server offset when one exists, and calendars in a
 * fixed server time zone; each property is recomputed on every read.
 */
package ru.talrifen.cards

import io.reactivex.Scheduler
import java.util.Calendar
import java.util.TimeZone
import ru.tinkoff.mcp.domain.common.datetime.Time

class ServerTimeProvider(
    val timeRepository: ServerTimeDiffStorage,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), GetCurrentTimeUseCase, StatefulView {

    override val calendar: Calendar
        get() = Calendar.getInstance(serverTimeZone)

    /**
     * Falls back to device time when no offset is stored.
     */
    override val currentTime: Time
        get() = storedTime ?: systemTime

    override val systemTime: Time
        get() = Time(System.currentTimeMillis())

    override val defaultTimeZone: TimeZone
        get() = TimeZone.getDefault()

    /**
     * Applies the stored difference to the current system time through TimeUtils.shift; a null
     * difference yields null.
     */
    override val storedTime: Time?
        get() = (timeRepository as ServerTimeOffsetProvider).serverTimeDiff
            ?.let { TimeUtils.shift(systemTime, it.toLong()) }

    /**
     * Etc/GMT-3 uses the tz database's inverted sign, so it is three hours ahead of UTC.
     */
    override val serverTimeZone: TimeZone
        get() = TimeZone.getTimeZone("Etc/GMT-3")
}

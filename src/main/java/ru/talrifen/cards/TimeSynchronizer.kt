/*
 * Keeps the offset between server time and system time in timeRepository. It returns the stored
 * time or resynchronises when none is stored. Both methods lock the class object, so all instances
 * are serialised and the nested call from getCurrentTime re-enters the same lock.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.datetime.Time
import io.reactivex.Scheduler

internal class TimeSynchronizer(
    private val timeRepository: ServerTimeDiffStorage,
    private val timeService: TimeService,
    private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SyncableRepository, ObtainTimeUseCase {

    fun synchronizeTime(): Time {
        synchronized(TimeSynchronizer::class.java) {
            // Cleared first, so a failing now() leaves no offset instead of a stale one.
            timeRepository.setServerTimeDiff(null)
            val newServerTime = timeService.now()
            val currentTime = getCurrentTimeUseCase.systemTime
            // For example, server 10500 ms and system 10000 ms store 500.
            val newDiff = newServerTime.milliseconds - currentTime.milliseconds
            timeRepository.setServerTimeDiff(newDiff)
            return newServerTime
        }
    }

    override fun getCurrentTime(): Time {
        synchronized(TimeSynchronizer::class.java) {
            return getCurrentTimeUseCase.storedTime ?: synchronizeTime()
        }
    }

}

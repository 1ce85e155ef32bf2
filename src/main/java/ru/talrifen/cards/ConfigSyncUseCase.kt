/*
 * Fetches and stores the network config when no sync is recorded or the last one is stale, then
 * records the sync time.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import ru.tinkoff.mcp.domain.common.datetime.Time
import io.reactivex.Scheduler

/**
 * Таск для синхронизации конфига.
 */
class ConfigSyncUseCase(
        private val configService: ConfigService,
        private val configRepository: ConfigRepository,
        private val getCurrentTimeUseCase: GetCurrentTimeUseCase,
        threadScheduler: Scheduler,
        postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), StatefulSyncConfigUseCase {

    override fun sync(): Completable = Completable.fromCallable {
        val lastSyncTime = configRepository.getLastSyncTime()
        // Zero or a negative value means never synced; otherwise the recorded time advanced by
        // AppUtils.plus(..., 1) must be earlier than now.
        if ((lastSyncTime <= 0) || AppUtils.plus(Time(lastSyncTime), 1).compareTo(getCurrentTimeUseCase.currentTime) < 0) {
            val freshConfig = configService.fetchConfig()
            configRepository.saveNetworkConfig(freshConfig)
            // The time is saved last, so a failed fetch or save keeps the old time and the next
            // call tries again.
            configRepository.setLastSyncTime(getCurrentTimeUseCase.currentTime.milliseconds)
        }
    }
}

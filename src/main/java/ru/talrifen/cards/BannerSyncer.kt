/*
 * Refreshes banners at most about once a day. Under a lock on the class object, it reads the last
 * sync time from preferences and compares it with the current server time; if the data is stale it
 * fetches banners from the config service, saves them and stores the new time. syncBannersAsync
 * defers this check until the Completable is subscribed.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.prefs.PrefsRepositoryImpl
import ru.tinkoff.mcp.domain.common.datetime.Time
import io.reactivex.Completable

class BannerSyncer(
    val bannerRepository: BannerRepository,
    val configService: ConfigService,
    val prefsRepository: PreferencesRepository,
    val getCurrentTimeUseCase: GetCurrentTimeUseCase,
) : BannerSyncUseCase {
    override fun syncBannersAsync(): Completable {
        return Completable.fromAction { syncBannersIfNeeded() }
    }

    fun syncBannersIfNeeded() {
        synchronized(BannerSyncer::class.java) {
            val lastSyncTimestamp = (prefsRepository as PrefsRepositoryImpl).getOrDefault(prefKey, 0L)
            // A stored value of 0 or less (never synced) always forces a sync. Otherwise, for a
            // last sync at T, it syncs only once T plus one day is earlier than now.
            if (lastSyncTimestamp <= 0 || AppUtils.addDays(Time(lastSyncTimestamp), 1) < (getCurrentTimeUseCase as ServerTimeProvider).currentTime) {
                syncBanners()
            }
        }
    }

    private fun syncBanners() {
        val banners = (configService as ConfigServiceImpl).getBanners()
        bannerRepository.saveBanners(banners)
        // The timestamp is stored only after saveBanners returns, so a fetch or save that throws
        // leaves the old time in place and the next call retries.
        val currentTime = (getCurrentTimeUseCase as ServerTimeProvider).currentTime.milliseconds
        (prefsRepository as PrefsRepositoryImpl).put(prefKey, currentTime)
    }

    companion object {
        private const val prefKey = "SyncBannersUseCase.last_banner_sync_timestamp"
    }
}

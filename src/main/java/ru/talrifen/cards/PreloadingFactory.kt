/*
 * Static factories that assemble GIBDD photo preloading. createPhotoPreloader wires file-based
 * photo, queue and timestamp repositories, network state, analytics, a success notification
 * scheduler and a WorkManager-based periodic scheduler into GibddPhotoPreloader through its
 * builder. Its two config arguments come from createNotifierConfig and createSchedulerConfig, so
 * callers create those first. Both of those wrap the same ConfigRepository and UatPreferences.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.violationphoto.photo.preload.queue.FileBasedGibddPhotoPreloadingQueueRepository
import ru.tinkoff.violationphoto.photo.storage.FileBasedPhotoRepository
import ru.tinkoff.violationphoto.support.photo.preload.WorkManagerBasedPeriodicPreloadGibddScheduler

abstract class PreloadingFactory : NetworkModule() {

    companion object {

        @JvmStatic
        fun createPhotoPreloader(
                context: Context,
                config: HttpClientConfig,
                notDisturbingSuccessGibddPreloadingNotifierConfig: PreloadNotificationScheduler.ScheduleConfig,
                workManagerBasedPeriodicPreloadGibddSchedulerConfig: WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig,
                notificationDelegate: PhotoNotifier,
                preloadNotificationAllowanceCheckerDelegate: PreloadNotificationAllowanceChecker,
                sendDownloadedPhotosAnalyticUseCase: AnalyticEventsDelegate,
        ): GibddPhotoPreloader {
            // This timeProvider is used only by the success notification scheduler built below.
            val timeProvider: TimeProvider = SystemTimeProvider()
            val actualNotificationDelegate: PublishNotificationScheduler = PublishNotificationScheduler()
            // Combines the notifier config, the allowance checker, this time source, the caller's
            // PhotoNotifier and a new PublishNotificationScheduler into one scheduler for success
            // notifications.
            val successDelegate = PreloadNotificationScheduler(
                    notDisturbingSuccessGibddPreloadingNotifierConfig,
                    preloadNotificationAllowanceCheckerDelegate,
                    timeProvider,
                    notificationDelegate,
                    actualNotificationDelegate,
            )
            // Schedules periodic runs through WorkManager using the given PreloadConfig, whose
            // preloadTaskExecutionPeriodInMinutes SchedulerConfigImpl supplies.
            val preloadScheduler = WorkManagerBasedPeriodicPreloadGibddScheduler(workManagerBasedPeriodicPreloadGibddSchedulerConfig)
            // The app-private files directory. The photo, queue and timestamp repositories all
            // receive this same File as their root.
            val workDirectory = context.filesDir
            return GibddPhotoPreloader.Builder()
                    .config(config)
                    .photoRepository(FileBasedPhotoRepository(workDirectory))
                    .preloadingQueueRepository(FileBasedGibddPhotoPreloadingQueueRepository(workDirectory))
                    .interactionHistoryRepository(TimestampRepository(workDirectory))
                    .timeProvider(SystemTimeProvider())
                    .networkStateProvider(NetworkStateProvider(context))
                    .loadingAnalyticsDelegate(sendDownloadedPhotosAnalyticUseCase)
                    .successDelegate(successDelegate)
                    .preloadScheduler(preloadScheduler)
                    .build()
        }

        /**
         * Returns a FineRedirectFactory, which maps a fineUin to a fine-details redirect.
         */
        @JvmStatic
        fun createRedirectFactory(): RedirectFactory = FineRedirectFactory()

        /**
         * Wraps both sources in SchedulerConfigImpl, where the UAT preference, when set, takes
         * precedence over the bank config period.
         */
        @JvmStatic
        fun createSchedulerConfig(
                configRepository: ConfigRepository,
                uatPrefsRepository: UatPreferences,
        ): WorkManagerBasedPeriodicPreloadGibddScheduler.PreloadConfig = SchedulerConfigImpl(
                uatPrefsRepository = uatPrefsRepository,
                configRepository = configRepository,
        )

        /**
         * Wraps the same two sources in NotifierConfigImpl for the success notification scheduler.
         */
        @JvmStatic
        fun createNotifierConfig(
                configRepository: ConfigRepository,
                uatPrefsRepository: UatPreferences,
        ): PreloadNotificationScheduler.ScheduleConfig = NotifierConfigImpl(
                configRepository = configRepository,
                uatPrefsRepository = uatPrefsRepository,
        )
    }
}

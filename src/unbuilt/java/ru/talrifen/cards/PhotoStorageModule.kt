/*
 * Assembles a GibddPhotoPreloader from a builder whose photo, preloading-queue and timestamp
 * repositories all share the app's files directory as their root. Each call creates fresh
 * instances of every dependency.
 */
package ru.talrifen.cards

import android.content.Context
import ru.tinkoff.violationphoto.photo.preload.queue.FileBasedGibddPhotoPreloadingQueueRepository
import ru.tinkoff.violationphoto.photo.storage.FileBasedPhotoRepository

abstract class PhotoStorageModule : NetworkModule() {
	companion object {

		@JvmStatic
		fun createPhotoStorage(
			context: Context,
			sendDownloadedPhotosAnalyticUseCase: SendDownloadedPhotosAnalyticUseCase,
			config: HttpClientConfig,
		): GibddPhotoPreloader {
			val rootFilesDir = context.filesDir
			// Passed as the network state provider, so the preloader always sees it as enabled.
			val networkStateProvider = AlwaysEnabledPolicy()
			val successDelegate = SuccessDelegate()
			val preloadScheduler = NoOpLifecycle()

			val builder = GibddPhotoPreloader.Builder()
			builder.apply {
				this.config = config
				photoRepository = FileBasedPhotoRepository(rootFilesDir)
				preloadingQueueRepository = FileBasedGibddPhotoPreloadingQueueRepository(rootFilesDir)
				interactionHistoryRepository = TimestampRepository(rootFilesDir)
				timeProvider = SystemTimeProvider()
				this.networkStateProvider = networkStateProvider
				loadingAnalyticsDelegate = sendDownloadedPhotosAnalyticUseCase
				this.successDelegate = successDelegate
				this.preloadScheduler = preloadScheduler
			}

			return GibddPhotoPreloader(builder)
		}

		/**
		 * isEnabled returns true unconditionally, with no state or inputs.
		 */
		class AlwaysEnabledPolicy : EnabledPolicy {
			override fun isEnabled() = true
		}
	}
}

/*
 * Switches one unique periodic WorkManager job on or off in response to a result callback. A
 * rejection enqueues the preload worker to repeat at the configured period on non-roaming
 * networks. An acceptance cancels that job. Both paths use the same job name, so they always act
 * on the same schedule.
 */
package ru.tinkoff.violationphoto.support.photo.preload

import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import ru.talrifen.cards.ResultCallback

class WorkManagerBasedPeriodicPreloadGibddScheduler(
  private val config: PreloadConfig
) : ResultCallback {
  /**
   * Looked up lazily, on the first callback, rather than when the scheduler is constructed.
   */
  private val workManager = lazy { WorkManager.getInstance() }

  override fun onAccepted() {
    workManager.value.cancelUniqueWork(preloadGibddPhotosTaskName)
  }

  override fun onRejected() {
    // REPLACE cancels any job already queued under this name, so repeated rejections leave only
    // one schedule.
    workManager.value.enqueueUniquePeriodicWork(
      preloadGibddPhotosTaskName, ExistingPeriodicWorkPolicy.REPLACE,
      PeriodicWorkRequest.Builder(PreloadGibddPhotoWorker::class.java,
        config.preloadTaskExecutionPeriodInMinutes.toLong(), TimeUnit.MINUTES
      )
        .setConstraints(
          Constraints.Builder()
            .setRequiredNetworkType(NetworkType.NOT_ROAMING)
            .build()
        )
        .build()
    )
  }

  interface PreloadConfig {
    val preloadTaskExecutionPeriodInMinutes: Int
  }

  companion object {
    private const val preloadGibddPhotosTaskName = "ViolationPhotoSupport.preload_gibdd_photos"
  }
}

/*
 * A WorkManager worker that runs the photo preload use case, reached through the injected
 * preloader, on the worker's background thread and reports success once that call returns.
 */
package ru.tinkoff.violationphoto.support.photo.preload

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import ru.talrifen.cards.GibddPhotoPreloader

internal open class PreloadGibddPhotoWorker(
  private val violationPhotoController: GibddPhotoPreloader,
  context: Context,
  workerParameters: WorkerParameters
) : Worker(context, workerParameters) {
  override fun doWork(): Result {
    violationPhotoController.impl.preloadGibddPhotosUseCase.preloadPhotos()
    return Result.success()
  }
}

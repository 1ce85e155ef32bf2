package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadMode

/**
 * Reports the outcome of loading traffic police photos to the analytics delegate.
 */
class SendLoadingPhotoUseCase(private val analyticDelegate: AnalyticEventsDelegate) {

    fun sendSuccess(photosCount: Int, downloadMode: DownloadMode) {
        analyticDelegate.sendSuccess(photosCount, downloadMode)
    }

    /**
     * Errors carry the fine UIN, while success reports only the count and the mode.
     */
    fun sendError(fineUin: String, error: Throwable, downloadMode: DownloadMode) {
        analyticDelegate.sendError(fineUin, error, downloadMode)
    }
}

package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadMode

/**
 * Receives the analytics events of loading traffic police photos.
 */
interface AnalyticEventsDelegate {
    fun sendSuccess(photosCount: Int, downloadMode: DownloadMode)
    /**
     * fineUin names the fine whose photos failed to load.
     */
    fun sendError(fineUin: String, error: Throwable, downloadMode: DownloadMode)
}

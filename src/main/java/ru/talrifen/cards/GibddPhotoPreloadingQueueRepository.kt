package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

/**
 * Stores the photo preloading queue and its "scheduled" flag; passed to the preload queue manager.
 */
interface GibddPhotoPreloadingQueueRepository {
    fun saveQueue(items: List<PreloadGibddPhotoRequest>)
    fun loadQueue(): List<PreloadGibddPhotoRequest>
    fun setPreloadingScheduled(scheduled: Boolean)
    fun isPreloadingScheduled(): Boolean
}

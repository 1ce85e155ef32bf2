/*
 * Decides whether a fine's photo cache is obsolete and removes fines' photos. Age is judged
 * against a day count read from the bank config, and bulk deletion also drops each fine from the
 * preload queue.
 */
package ru.tinkoff.violationphoto.photo.delete

import java.util.concurrent.TimeUnit
import ru.talrifen.cards.CachedPhotos
import ru.talrifen.cards.NetworkModule.Companion.ConfigRepositoryHolder
import ru.talrifen.cards.PhotoRepository
import ru.talrifen.cards.HttpClientConfig
import ru.talrifen.cards.runLocked
import ru.talrifen.cards.PreloadQueueManager
import ru.talrifen.cards.TimeProvider
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl

class DeletePhotosUseCase(
        private val config: HttpClientConfig,
        private val currentTimeProvider: TimeProvider,
        internal val modifyGibddPhotoPreloadingQueueUseCase: PreloadQueueManager,
        internal val photoRepository: PhotoRepository) {

    /**
     * Проверяет, что все фото штрафа скачаны раньше срока устаревания кеша
     */
    fun allPhotosObsolete(cachedPhotos: CachedPhotos): Boolean {
        // The day count becomes milliseconds, e.g. 30 days gives 2,592,000,000 ms.
        val obsoleteTimeMillis = TimeUnit.DAYS.toMillis(
                ((config.authenticator as ConfigRepositoryHolder)
                        .configRepository as ConfigRepositoryImpl).bankConfig.photoCacheObsoleteTimeDays.toLong())
        val threshold = currentTimeProvider.currentTimeMillis() - obsoleteTimeMillis
        // Only photos strictly older than the threshold count, and an empty photo list yields
        // true.
        return cachedPhotos.photos.all { it.meta.downloadTime < threshold }
    }

    fun deleteCachedPhotosForFine(cachedPhotos: CachedPhotos) {
        DeleteObsoletePhotoAction(cachedPhotos, this).deleteIfObsolete()
    }

    /**
     * An empty list does nothing.
     */
    fun deletePhotos(fineUins: List<String>) {
        for (fineUin in fineUins) {
            // Queue removal and repository deletion run together in one block passed to runLocked
            // with the fine's UIN as the key.
            runLocked(fineUin, {
                modifyGibddPhotoPreloadingQueueUseCase.removeByFineUin(fineUin)
                photoRepository.deletePhotos(fineUin)
            })
        }
    }
}

/*
 * Works through a preload queue of fine requests while the queue is non-empty, the request limiter
 * allows a send and the network is usable. For each head request, it holds a lock keyed by the
 * fine id. It skips fines that are already downloaded, fetches their photo sources from the API,
 * and downloads GIBDD photos in background mode, reporting success or error. Most outcomes remove
 * the request from the queue, but a failed source lookup or GibddUnavailableException leaves it
 * queued and stops the loop. The loop also stops after maxTinkoffRequestsPerPreloading passes that
 * reached the source lookup.
 */
package ru.tinkoff.violationphoto.photo.preload

import android.util.Log
import ru.talrifen.cards.DownloadGibddPhotosUseCase
import ru.talrifen.cards.PhotoRepository
import ru.talrifen.cards.HttpClientConfig
import ru.talrifen.cards.Logger
import ru.talrifen.cards.NetworkStateProvider
import ru.talrifen.cards.PhotosSource
import ru.talrifen.cards.PhotosSource.EmptyPhotosSource
import ru.talrifen.cards.PhotosSource.GibddPhotosSource
import ru.talrifen.cards.PhotosSource.StaticPhotosSource
import ru.talrifen.cards.PreloadCompletionHandler
import ru.talrifen.cards.PreloadQueueManager
import ru.talrifen.cards.SendLoadingPhotoUseCase
import ru.talrifen.cards.runLocked
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.getting.GibddUnavailableException
import ru.tinkoff.violationphoto.photo.getting.api.PhotoApi
import ru.tinkoff.violationphoto.photo.getting.gibdd.LimitGibddRequestsUseCase

/**
 * [Стратегия предзагрузки для фото]
 * Предзагружаем фото, пока очередь не пуста,
 * а лимиты запросов и сеть это позволяют
 */
class PreloadGibddPhotosUseCase(
    private val config: HttpClientConfig,
    private val modifyGibddPhotoPreloadingQueueUseCase: PreloadQueueManager,
    private val limitGibddRequestsUseCase: LimitGibddRequestsUseCase,
    private val downloadGibddPhotosUseCase: DownloadGibddPhotosUseCase,
    private val photoRepository: PhotoRepository,
    private val photoApi: PhotoApi,
    private val networkConfigurationProvider: NetworkStateProvider,
    private val successGibddPhotoPreloadingDelegate: PreloadCompletionHandler,
    private val sendGibddLoadingPhotoUseCase: SendLoadingPhotoUseCase
) {
    /**
     * Any Throwable from the fetch is logged at warning level and turned into null, which
     * preloadPhotos treats as a reason to stop.
     */
    private fun loadPhotoSources(fineUin: String): PhotosSource? {
        return try {
            photoApi.fetchTrafficViolation(fineUin)
        } catch (ignored: Throwable) {
            Logger.log(
                Log.WARN,
                PreloadGibddPhotosUseCase::class.java.name,
                "Failed to load photo sources"
            )
            null
        }
    }

    fun preloadPhotos() {
        var tinkoffApiRequests = 0
        var canContinuePreloading = isPreloadingPossible()
        while (canContinuePreloading) {
            // peekNext does not take the request off the queue; only the explicit remove calls
            // below do that.
            val nextRequest = modifyGibddPhotoPreloadingQueueUseCase.peekNext() ?: return
            val fineUin = nextRequest.fineUin
            runLocked(fineUin) {
                // Already downloaded fines are dropped without counting toward the per-run limit,
                // because the early return skips the counter increment.
                if (photoRepository.isDownloaded(fineUin)) {
                    modifyGibddPhotoPreloadingQueueUseCase.remove(nextRequest)
                    return@runLocked
                }
                val sources = loadPhotoSources(fineUin)
                when (sources) {
                    null -> {
                        // A null source leaves the request queued and ends the loop once this pass
                        // finishes.
                        canContinuePreloading = false
                    }
                    is EmptyPhotosSource -> {
                        modifyGibddPhotoPreloadingQueueUseCase.remove(nextRequest)
                    }
                    is StaticPhotosSource -> {
                        modifyGibddPhotoPreloadingQueueUseCase.remove(nextRequest)
                    }
                    is GibddPhotosSource -> {
                        try {
                            val downloadedPhotos: List<Photo> =
                                downloadGibddPhotosUseCase.downloadPhotos(
                                    nextRequest,
                                    sources,
                                    BACKGROUND
                                )
                            modifyGibddPhotoPreloadingQueueUseCase.remove(nextRequest)
                            successGibddPhotoPreloadingDelegate.preload(
                                nextRequest,
                                downloadedPhotos
                            )
                            sendGibddLoadingPhotoUseCase.sendSuccess(downloadedPhotos.size, BACKGROUND)
                        } catch (exception: GibddUnavailableException) {
                            Logger.logException(
                                javaClass.name,
                                "Failed to preload photos is case of gibdd unavailable",
                                exception
                            )
                            sendGibddLoadingPhotoUseCase.sendError(fineUin, exception, BACKGROUND)
                            // Unlike other failures, GIBDD unavailability keeps the request queued
                            // for a later run and halts this one.
                            canContinuePreloading = false
                        } catch (eh: Throwable) {
                            Logger.logException(
                                javaClass.name,
                                "Failed to preload photos",
                                eh
                            )
                            sendGibddLoadingPhotoUseCase.sendError(fineUin, eh, BACKGROUND)
                            // Any other failure discards the request, so the same fine is not
                            // retried in the following passes.
                            modifyGibddPhotoPreloadingQueueUseCase.remove(nextRequest)
                        }
                    }
                }
                // Counts every pass that reached the source lookup, whatever its outcome; e.g.
                // with a limit of 3, the loop ends after the third such pass even if the queue
                // still holds entries.
                tinkoffApiRequests++
            }
            // ask whether we can continue preloading afterwards
            canContinuePreloading = canContinuePreloading &&
                (tinkoffApiRequests < config.connector.timeoutProvider.maxTinkoffRequestsPerPreloading) &&
                isPreloadingPossible()
        }
    }

    /**
     * canSendRequest here also prunes the limiter's outdated timestamps. This class only queries
     * the limiter and never records requests or timeouts into it.
     */
    private fun isPreloadingPossible(): Boolean {
        if (modifyGibddPhotoPreloadingQueueUseCase.isEmpty()) return false
        if (!limitGibddRequestsUseCase.canSendRequest()) return false
        if (!networkConfigurationProvider.canUseNetwork()) return false
        return true
    }

    companion object {
        private val BACKGROUND = DownloadMode.BACKGROUND
    }
}

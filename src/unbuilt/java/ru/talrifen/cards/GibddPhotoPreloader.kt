package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

/**
 * Фасад для загрузки и предзагрузки фото ГИБДД.
 */
class GibddPhotoPreloader(builder: Builder) {

    /**
     * Every Builder lateinit property must be set before construction; an unset one throws when it
     * is read here.
     */
    private val impl: PhotoUseCases = PhotoUseCases(
        config = builder.config,
        photoRepository = builder.photoRepository,
        preloadingQueueRepository = builder.gibddPhotoPreloadingQueueRepository,
        interactionHistoryRepository = builder.gibddInteractionHistoryRepository,
        currentTimeProvider = builder.currentTimeProvider,
        networkStateProvider = builder.networkStateProvider,
        loadingPhotoAnalyticsDelegate = builder.loadingPhotoAnalyticEventsDelegate,
        successGibddPhotoPreloadingDelegate = builder.successGibddPhotoPreloadingDelegate,
        preloadGibddPhotoScheduler = builder.preloadGibddPhotoScheduler,
    )

    class Builder {

        lateinit var config: HttpClientConfig

        lateinit var photoRepository: FineLookupCallback

        lateinit var gibddPhotoPreloadingQueueRepository: GibddPhotoPreloadingQueueRepository

        lateinit var gibddInteractionHistoryRepository: ActionMarker

        lateinit var currentTimeProvider: TimeProvider

        lateinit var networkStateProvider: NetworkStateProvider

        lateinit var loadingPhotoAnalyticEventsDelegate: Closeable2

        lateinit var successGibddPhotoPreloadingDelegate: PreloadCompletionHandler

        lateinit var preloadGibddPhotoScheduler: ResultCallback
    }

    /**
     * Запросить загрузку фото
     *
     * @param request данные для загрузки фото
     */
    fun requestDownload(request: DownloadRequest, isForcedLoading: Boolean): DownloadResult {
        // The isForcedLoading flag is passed through unchanged to the download use case.
        return impl.getPhotosUseCase.requestDownload(request, isForcedLoading)
    }

    /**
     * Получить флаг загрузки фото
     *
     * @param request данные для загрузки фото
     */
    fun isDownloaded(request: DownloadRequest): Boolean {
        return impl.getPhotosUseCase.isDownloaded(request)
    }

    /**
     * Removes the photos for all of the given fine UINs in a single call.
     */
    fun removeAllFromQueue(fineUins: List<String>) {
        impl.deletePhotosUseCase.removeAll(fineUins)
    }

    /**
     * Запланировать предзагрузку фото ГИБДД
     *
     * @param request данные для загрузки фото
     */
    fun enqueuePreload(
        request: PreloadGibddPhotoRequest
    ) {
        impl.preloadQueue.enqueue(request)
    }

    fun removeFromQueue(fineUin: String) {
        // Does nothing when no queued request matches the UIN.
        impl.preloadQueue.removeByFineUin(fineUin)
    }
}

/*
 * Exposes photo download, stored-photo checks, deletion and preload queueing through one object,
 * and every public method forwards to a part of PhotoUseCases. The Builder collects nine
 * dependencies, and build() passes the builder to the constructor, which reads all of them at once
 * to create impl. Nothing but impl is kept, so each call behaves as the use case it forwards to.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

/**
 * Фасад для загрузки и предзагрузки фото ГИБДД.
 */
class GibddPhotoPreloader(builder: Builder) {

    /**
     * Every builder field is lateinit, so a field left unset throws
     * UninitializedPropertyAccessException here, during construction, rather than on first use.
     */
    val impl: PhotoUseCases = PhotoUseCases(
        config = builder.config,
        photoRepository = builder.photoRepository,
        gibddPhotoPreloadingQueueRepository = builder.gibddPhotoPreloadingQueueRepository,
        gibddInteractionHistoryRepository = builder.gibddInteractionHistoryRepository,
        currentTimeProvider = builder.currentTimeProvider,
        networkStateProvider = builder.networkStateProvider,
        loadingPhotoAnalyticEventsDelegate = builder.loadingPhotoAnalyticEventsDelegate,
        successGibddPhotoPreloadingDelegate = builder.successGibddPhotoPreloadingDelegate,
        preloadGibddPhotoScheduler = builder.preloadGibddPhotoScheduler,
    )

    /**
     * Each setter returns the builder through apply, so calls chain; the fields are public vars
     * and may also be assigned directly.
     */
    class Builder {

        lateinit var config: HttpClientConfig

        lateinit var photoRepository: PhotoRepository

        lateinit var gibddPhotoPreloadingQueueRepository: GibddPhotoPreloadingQueueRepository

        lateinit var gibddInteractionHistoryRepository: GibddInteractionHistoryRepository

        lateinit var currentTimeProvider: TimeProvider

        lateinit var networkStateProvider: NetworkStateProvider

        lateinit var loadingPhotoAnalyticEventsDelegate: AnalyticEventsDelegate

        lateinit var successGibddPhotoPreloadingDelegate: PreloadCompletionHandler

        lateinit var preloadGibddPhotoScheduler: ResultCallback

        fun config(config: HttpClientConfig) = apply { this.config = config }

        fun photoRepository(photoRepository: PhotoRepository) = apply { this.photoRepository = photoRepository }

        fun preloadingQueueRepository(repository: GibddPhotoPreloadingQueueRepository) =
            apply { gibddPhotoPreloadingQueueRepository = repository }

        fun interactionHistoryRepository(repository: GibddInteractionHistoryRepository) = apply { gibddInteractionHistoryRepository = repository }

        fun timeProvider(timeProvider: TimeProvider) = apply { currentTimeProvider = timeProvider }

        fun networkStateProvider(provider: NetworkStateProvider) = apply { networkStateProvider = provider }

        fun loadingAnalyticsDelegate(delegate: AnalyticEventsDelegate) = apply { loadingPhotoAnalyticEventsDelegate = delegate }

        fun successDelegate(delegate: PreloadCompletionHandler) = apply { successGibddPhotoPreloadingDelegate = delegate }

        fun preloadScheduler(scheduler: ResultCallback) = apply { preloadGibddPhotoScheduler = scheduler }

        // All nine fields must be set before this call, in any order; the constructor only reads
        // the builder, so the same builder can build another instance sharing those dependencies.
        fun build() = GibddPhotoPreloader(this)
    }

    /**
     * Запросить загрузку фото
     *
     * @param request данные для загрузки фото
     */
    fun requestDownload(request: DownloadRequest, isForcedLoading: Boolean): GetPhotosResult {
        // Hands the request and the forcing flag to getPhotos unchanged and returns its result as
        // is.
        return impl.getPhotosUseCase.getPhotos(request, isForcedLoading)
    }

    /**
     * Получить флаг загрузки фото
     *
     * @param request данные для загрузки фото
     */
    fun isDownloaded(request: DownloadRequest): Boolean {
        return impl.getPhotosUseCase.hasStoredPhotos(request)
    }

    fun removeAllFromQueue(fineUins: List<String>) {
        // Passes the whole list of fine UINs to deletePhotos in a single call.
        impl.deletePhotosUseCase.deletePhotos(fineUins)
    }

    /**
     * Запланировать предзагрузку фото ГИБДД
     *
     * @param request данные для загрузки фото
     */
    fun enqueuePreload(
        request: PreloadGibddPhotoRequest
    ) {
        // Only forwards to impl.preloadQueue; the request is not checked here.
        impl.preloadQueue.enqueue(request)
    }

    fun removeFromQueue(fineUin: String) {
        // Forwards the UIN to removeByFineUin on the same impl.preloadQueue that enqueuePreload
        // uses.
        impl.preloadQueue.removeByFineUin(fineUin)
    }
}

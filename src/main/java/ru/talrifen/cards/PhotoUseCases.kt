/*
 * Builds the violation-photo use cases from the given repositories and providers, sharing
 * instances so they work together. One PhotoApi, one LimitGibddRequestsUseCase and one
 * DownloadGibddPhotosUseCase are shared by photo getting and preloading, so request limiting uses
 * the same interaction history. One PreloadQueueManager goes to getting, preloading and deleting
 * as their queue modifier, and is also exposed as preloadQueue. All objects are created once in
 * init, in dependency order, and the class keeps no other state.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.delete.DeletePhotosUseCase
import ru.tinkoff.violationphoto.photo.getting.GetPhotosUseCase
import ru.tinkoff.violationphoto.photo.getting.api.PhotoApi
import ru.tinkoff.violationphoto.photo.getting.gibdd.LimitGibddRequestsUseCase
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotosUseCase

/**
 * Юз кейсы для работы с фотографиями нарушения
 */
class PhotoUseCases(
    config: HttpClientConfig,
    photoRepository: PhotoRepository,
    gibddPhotoPreloadingQueueRepository: GibddPhotoPreloadingQueueRepository,
    gibddInteractionHistoryRepository: GibddInteractionHistoryRepository,
    currentTimeProvider: TimeProvider,
    networkStateProvider: NetworkStateProvider,
    loadingPhotoAnalyticEventsDelegate: AnalyticEventsDelegate,
    successGibddPhotoPreloadingDelegate: PreloadCompletionHandler,
    preloadGibddPhotoScheduler: ResultCallback
) {

    /**
     * Юз кейс для получения фотографий
     */
    val getPhotosUseCase: GetPhotosUseCase

    /**
     * Юз кейс для предзагрузки фото ГИБДД
     */
    val preloadGibddPhotosUseCase: PreloadGibddPhotosUseCase

    /**
     * Менеджер для работы с очередью предзагрузки фото ГИБДД
     */
    val preloadQueue: PreloadQueueManager

    /**
     * Photo deletion use case. It gets the same preload queue manager as the getting and
     * preloading use cases.
     */
    val deletePhotosUseCase: DeletePhotosUseCase

    init {
        // One client built from config is shared by the downloader, the GIBDD download use case
        // and the getting and preloading use cases.
        val photoApi = PhotoApi(config)
        val photoDownloader = PhotoDownloader(
            photosRepository = photoRepository,
            photoApiService = photoApi,
            currentTimeProvider = currentTimeProvider
        )
        // A single limiter instance is given to both the download use case and the preload use
        // case, so both check against the same history repository.
        val limitGibddRequestsUseCase = LimitGibddRequestsUseCase(
            config = config,
            currentTimeProvider = currentTimeProvider,
            gibddInteractionHistoryRepository = gibddInteractionHistoryRepository
        )
        val downloadGibddPhotosUseCase = DownloadGibddPhotosUseCase(
            photoApi = photoApi,
            photoRepository = photoRepository,
            limitGibddRequestsUseCase = limitGibddRequestsUseCase,
            currentTimeProvider = currentTimeProvider
        )
        // Built before the use cases that take it as modifyGibddPhotoPreloadingQueueUseCase,
        // because they receive it at construction.
        preloadQueue = PreloadQueueManager(
            gibddPhotoPreloadingQueueRepository = gibddPhotoPreloadingQueueRepository,
            preloadGibddPhotoScheduler = preloadGibddPhotoScheduler
        )
        // One analytics sender is shared by getting and preloading.
        val sendLoadingPhotoUseCase = SendLoadingPhotoUseCase(
            analyticDelegate = loadingPhotoAnalyticEventsDelegate
        )
        // photoDownloader serves as the static-photo downloader, alongside the GIBDD download use
        // case.
        getPhotosUseCase = GetPhotosUseCase(
            photoRepository = photoRepository,
            photoApi = photoApi,
            downloadStaticPhotosUseCase = photoDownloader,
            downloadGibddPhotosUseCase = downloadGibddPhotosUseCase,
            modifyGibddPhotoPreloadingQueueUseCase = preloadQueue,
            sendGibddLoadingPhotoUseCase = sendLoadingPhotoUseCase
        )
        preloadGibddPhotosUseCase = PreloadGibddPhotosUseCase(
            config = config,
            modifyGibddPhotoPreloadingQueueUseCase = preloadQueue,
            limitGibddRequestsUseCase = limitGibddRequestsUseCase,
            downloadGibddPhotosUseCase = downloadGibddPhotosUseCase,
            photoRepository = photoRepository,
            photoApi = photoApi,
            networkConfigurationProvider = networkStateProvider,
            successGibddPhotoPreloadingDelegate = successGibddPhotoPreloadingDelegate,
            sendGibddLoadingPhotoUseCase = sendLoadingPhotoUseCase
        )
        deletePhotosUseCase = DeletePhotosUseCase(
            config = config,
            currentTimeProvider = currentTimeProvider,
            modifyGibddPhotoPreloadingQueueUseCase = preloadQueue,
            photoRepository = photoRepository
        )
    }


}

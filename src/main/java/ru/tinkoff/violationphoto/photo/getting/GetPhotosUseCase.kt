/*
 * Returns a fine's photos, taking those already stored under its fineUin when present and
 * otherwise asking the API which source holds them and downloading from that source. getPhotos
 * checks storage and, on a miss, calls loadPhotos, with both steps inside the runLocked block
 * keyed by fineUin. loadPhotos turns the source kind and each download outcome into a
 * GetPhotosResult variant instead of throwing. On a successful download it removes the fine from
 * the preload queue, and it reports Gibdd failures through sendGibddLoadingPhotoUseCase. Every
 * download and report uses the single downloadMode.
 */
package ru.tinkoff.violationphoto.photo.getting

import ru.talrifen.cards.PhotoRepository
import ru.talrifen.cards.GetPhotosResult
import ru.talrifen.cards.SendLoadingPhotoUseCase
import ru.talrifen.cards.DownloadGibddPhotosUseCase
import ru.talrifen.cards.PhotoDownloader
import ru.talrifen.cards.PhotoFileSizeComparator
import ru.talrifen.cards.runLocked
import ru.talrifen.cards.PhotosSource
import ru.talrifen.cards.PreloadQueueManager
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.Source
import ru.tinkoff.violationphoto.photo.getting.api.PhotoApi
import ru.tinkoff.violationphoto.photo.getting.api.UnsupportedResponseFormatException
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest
import ru.tinkoff.violationphoto.photo.storage.FileBasedPhotoRepository

/**
 * Loads the photos of a fine from local storage or, if they are not stored yet, from the network.
 */
class GetPhotosUseCase(
    val photoRepository: PhotoRepository,
    val photoApi: PhotoApi,
    val downloadStaticPhotosUseCase: PhotoDownloader,
    val downloadGibddPhotosUseCase: DownloadGibddPhotosUseCase,
    val modifyGibddPhotoPreloadingQueueUseCase: PreloadQueueManager,
    val sendGibddLoadingPhotoUseCase: SendLoadingPhotoUseCase
) {

    companion object {
        @JvmField
        val downloadMode = DownloadMode.FOREGROUND
    }

    /**
     * Storage is looked up by fineUin alone, so other request fields never affect a hit; the cast
     * throws ClassCastException if the repository is of another type.
     */
    fun hasStoredPhotos(request: DownloadRequest): Boolean =
        (photoRepository as FileBasedPhotoRepository).isDownloaded(request.fineUin)

    /**
     * Stored photos come back as Success with true as the second argument, while network results
     * from loadPhotos carry false; autoAddPreloadingQueueForGibdd matters only when Gibdd is
     * unavailable.
     */
    fun getPhotos(request: DownloadRequest, autoAddPreloadingQueueForGibdd: Boolean): GetPhotosResult =
        runLocked(request.fineUin) {
                if (hasStoredPhotos(request)) {
                    val loadedPhotos = (photoRepository as FileBasedPhotoRepository).loadPhotos(request.fineUin)
                    GetPhotosResult.Success(loadedPhotos.toList(), true)
                } else {
                    loadPhotos(request, autoAddPreloadingQueueForGibdd)
                }
            }

    /**
     * Never consults storage, so calling it directly always goes to the network.
     */
    fun loadPhotos(request: DownloadRequest, autoAddPreloadingQueueForGibdd: Boolean): GetPhotosResult {
        val photosSource = try {
            photoApi.fetchTrafficViolation(fineUin = request.fineUin)
        } catch (e: Throwable) {
            // Any error while looking up the source returns Failure with a null source, before any
            // source-specific handling or report.
            return GetPhotosResult.Failure(e, null)
        }

        return when (photosSource) {
            is PhotosSource.EmptyPhotosSource -> GetPhotosResult.NoPhotos(null)

            is PhotosSource.StaticPhotosSource -> {
                try {
                    val photos = downloadStaticPhotosUseCase
                        .downloadPhotos(request, photosSource, downloadMode)
                        .sortedWith(PhotoFileSizeComparator())

                    // Reached only after the download succeeds; if the download throws, the queue
                    // is left as is and the result is Failure with STATIC.
                    modifyGibddPhotoPreloadingQueueUseCase.removeByFineUin(request.fineUin)

                    GetPhotosResult.Success(photos, false)
                } catch (e: Throwable) {
                    GetPhotosResult.Failure(e, Source.STATIC)
                }
            }

            is PhotosSource.GibddPhotosSource -> {
                // For fines not given by Gibdd, the result is NoPhotos(GIBDD_API), with no
                // download and no report.
                if (request.isFineGivenByGibdd()) {
                    try {
                        val photos = downloadGibddPhotosUseCase
                            .downloadPhotos(request, photosSource, downloadMode)
                            .toList()

                        modifyGibddPhotoPreloadingQueueUseCase.removeByFineUin(request.fineUin)

                        // For example, three photos give sendSuccess(3, FOREGROUND); if this call
                        // throws, the Throwable branch below returns Failure even though the
                        // photos were downloaded.
                        sendGibddLoadingPhotoUseCase.sendSuccess(photos.size, downloadMode)

                        GetPhotosResult.Success(photos, false)
                    } catch (e: GibddWrongLicensePlateException) {
                        GetPhotosResult.WrongLicensePlate
                    } catch (e: GibddUnavailableException) {
                        // The request is queued for a later preload only when the caller asks for
                        // it, but the failure is reported either way.
                        if (autoAddPreloadingQueueForGibdd) {
                            modifyGibddPhotoPreloadingQueueUseCase.enqueue(PreloadGibddPhotoRequest(request))
                        }
                        reportLoadFailure(request.fineUin, e)
                        GetPhotosResult.GibddUnavailable
                    } catch (e: UnsupportedResponseFormatException) {
                        reportLoadFailure(request.fineUin, e)
                        // A format error with no license plate is treated as a wrong plate; with a
                        // plate it means Gibdd had no photos.
                        if (request.vehicleLicensePlate == null) GetPhotosResult.WrongLicensePlate else GetPhotosResult.NoPhotos(Source.GIBDD_API)
                    } catch (e: Throwable) {
                        reportLoadFailure(request.fineUin, e)
                        GetPhotosResult.Failure(e, Source.GIBDD_API)
                    }
                } else {
                    GetPhotosResult.NoPhotos(Source.GIBDD_API)
                }
            }
        }
    }

    /**
     * Called only from the Gibdd branch; static and source lookup failures are never reported
     * here.
     */
    fun reportLoadFailure(fineUin: String, error: Throwable) {
        sendGibddLoadingPhotoUseCase.sendError(
            fineUin = fineUin,
            error = error,
            downloadMode = downloadMode
        )
    }

}

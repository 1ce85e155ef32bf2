/*
 * Fetches a fine's photos from the GIBDD API for a license plate, saves each one with a single
 * shared MetaInfo, and marks the fine as downloaded. Before the call, the request limiter is
 * checked and a request is recorded. A timeout is recorded only when the fetch throws
 * GibddUnavailableException, which is then rethrown. The saved results come back in fetch order.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source
import ru.tinkoff.violationphoto.photo.getting.GibddUnavailableException
import ru.tinkoff.violationphoto.photo.getting.GibddWrongLicensePlateException
import ru.tinkoff.violationphoto.photo.getting.api.PhotoApi
import ru.tinkoff.violationphoto.photo.getting.gibdd.LimitGibddRequestsUseCase

/**
 * Downloads the photos of a fine from the traffic police form, within the request limits, and stores them.
 */
class DownloadGibddPhotosUseCase(
    private val photoApi: PhotoApi,
    private val photoRepository: PhotoRepository,
    private val limitGibddRequestsUseCase: LimitGibddRequestsUseCase,
    private val currentTimeProvider: TimeProvider
) {

    fun downloadPhotos(request: DownloadRequest, sources: PhotosSource.GibddPhotosSource, mode: DownloadMode): List<Photo> {
        // A plate on the source wins over the request's. With neither, this throws before the
        // limiter is touched, so no request is counted.
        val regnum = sources.regnum ?: request.vehicleLicensePlate ?: throw GibddWrongLicensePlateException()
        if (!limitGibddRequestsUseCase.canSendRequest()) throw GibddUnavailableException()
        limitGibddRequestsUseCase.recordRequest()
        val photos = try {
            photoApi.fetchGibddPhotos(sources.url, sources.post, sources.divid, regnum)
        } catch (e: GibddUnavailableException) {
            limitGibddRequestsUseCase.recordTimeout()
            throw e
        }
        val meta = MetaInfo(currentTimeProvider.currentTimeMillis(), Source.GIBDD_API, sources.url, mode)
        // An empty fetch still marks the fine as downloaded, while a save that throws leaves the
        // flag unset.
        val result = photos.map { photoRepository.savePhoto(request.fineUin, it, meta) }
        photoRepository.setDownloaded(request.fineUin, true)
        return result
    }
}

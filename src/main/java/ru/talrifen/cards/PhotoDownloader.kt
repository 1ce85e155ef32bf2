/*
 * Gets a fine's static photos. A photo already stored for the same URL is reused, and the rest are
 * downloaded and saved. Each URL is handled on its own: a failed download is logged and marks the
 * run unsuccessful, but the other URLs still go ahead. The repository records whether every URL
 * succeeded, and FailedToLoadPhotosException is thrown only when no photo was obtained.
 */
package ru.talrifen.cards

import java.io.IOException
import ru.tinkoff.violationphoto.photo.DownloadMode
import ru.tinkoff.violationphoto.photo.DownloadRequest
import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source
import ru.tinkoff.violationphoto.photo.getting.FailedToLoadPhotosException
import ru.tinkoff.violationphoto.photo.getting.api.PhotoApi

class PhotoDownloader(
    private val photosRepository: PhotoRepository,
    private val photoApiService: PhotoApi,
    private val currentTimeProvider: TimeProvider
) {

    @Throws(IOException::class, FailedToLoadPhotosException::class)
    fun downloadPhotos(
        request: DownloadRequest,
        sources: PhotosSource.StaticPhotosSource,
        mode: DownloadMode
    ): List<Photo> {
        // An empty URL list throws IllegalArgumentException before the repository is touched.
        require(sources.urls.isNotEmpty())
        val result = ArrayList<Photo>()
        var isSuccessful = true
        val alreadyLoadedPhotos = photosRepository.loadPhotos(request.fineUin)

        for (url in sources.urls) {

            // A stored photo matches only if its source is STATIC and its URL is the same.
            val photoFromStorage =
                alreadyLoadedPhotos.find { it.meta.source == Source.STATIC && it.meta.url == url }
            if (photoFromStorage == null) {
                try {
                    val downloadedPhoto = photoApiService.downloadStaticPhoto(url)
                    val photoMetaInfo = MetaInfo(
                        downloadTime = currentTimeProvider.currentTimeMillis(),
                        source = Source.STATIC,
                        url = url,
                        mode = mode
                    )
                    result += photosRepository.savePhoto(
                        request.fineUin,
                        downloadedPhoto,
                        photoMetaInfo
                    )
                } catch (e: Throwable) {
                    log(PhotoDownloader::class.java.name, "Failed to load photo from static. Url: $url", e)
                    // Example: with three URLs and one failure, two photos are returned and
                    // setDownloaded receives false.
                    isSuccessful = false

                }
            } else {
                result += photoFromStorage
            }
        }

        photosRepository.setDownloaded(request.fineUin, isSuccessful)
        if (result.isEmpty()) {
            throw FailedToLoadPhotosException()
        }
        return result
    }
}

/*
 * Outcomes of loading a fine's photos, from in progress through success, no photo, unavailable
 * service, unknown error or wrong plate. InProgress and GibddRequiresCorrectLicensePlate are
 * singletons, and a when over the sealed class needs no else.
 */
package ru.tinkoff.mcp.domain.fine.photo

import java.io.Serializable
import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source

sealed class LoadPhotoState : Serializable {
    object InProgress : LoadPhotoState()
    class Success(val photos: List<Photo>, val loadedFromCache: Boolean) : LoadPhotoState()
    class NoPhoto(val source: Source?) : LoadPhotoState()
    class GibddNotAvailable(val photoWillBeLoadedLater: Boolean) : LoadPhotoState()
    class FailedWithUnknownError(val error: Throwable, val source: Source?) : LoadPhotoState()
    object GibddRequiresCorrectLicensePlate : LoadPhotoState()
}

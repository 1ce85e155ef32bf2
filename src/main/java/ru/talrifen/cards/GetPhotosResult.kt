/*
 * Models the outcomes of a photo lookup as a sealed class, so a when over it covers success, no
 * photos, failure and two fixed error states.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.Source

/**
 * The outcome of getting a fine's violation photos.
 */
sealed class GetPhotosResult {

    data class Success(val photos: List<Photo>, val isFromStorage: Boolean) : GetPhotosResult()

    data class NoPhotos(val source: Source?) : GetPhotosResult()

    data class Failure(val error: Throwable, val source: Source?) : GetPhotosResult()

    object WrongLicensePlate : GetPhotosResult()

    object GibddUnavailable : GetPhotosResult()
}

/*
 * Preload completion handler that does nothing with a finished request or its photos.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

class NoOpPhotoPreloadListener : PreloadCompletionHandler {
    override fun preload(request: PreloadGibddPhotoRequest, photos: List<Photo>) {
    }
}

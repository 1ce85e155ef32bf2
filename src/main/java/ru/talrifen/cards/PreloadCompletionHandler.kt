/*
 * Contract for preloading the given photos for a preload request; an implementation may throw
 * IOException, which callers must handle.
 */
package ru.talrifen.cards

import java.io.IOException

import ru.tinkoff.violationphoto.photo.Photo
import ru.tinkoff.violationphoto.photo.preload.PreloadGibddPhotoRequest

interface PreloadCompletionHandler {

    /**
     * Предзагружает фотографии.
     */
    @Throws(IOException::class)
    fun preload(request: PreloadGibddPhotoRequest, photos: List<Photo>)
}

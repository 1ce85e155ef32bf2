/*
 * Pairs a fine's UIN string with its list of cached photos.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.Photo

data class CachedPhotos(val fineUin: String, val photos: List<Photo>)

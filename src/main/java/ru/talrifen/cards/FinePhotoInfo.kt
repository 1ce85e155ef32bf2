package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.Photo

/**
 * What a violation-photo notification shows: the fine, its first photo, the number of photos and
 * the request's extra parameters.
 */
data class FinePhotoInfo(
    val fineUin: String,
    val preview: Photo,
    val position: Int,
    val metadata: Map<String, String>?
)

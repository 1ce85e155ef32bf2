/*
 * Declares per-fine photo storage. Saving raw bytes with metadata returns a Photo, and a
 * downloaded flag is kept per fine UIN apart from the photos themselves.
 */
package ru.talrifen.cards

import ru.tinkoff.violationphoto.photo.MetaInfo
import ru.tinkoff.violationphoto.photo.Photo

/**
 * Storage of the violation photos of fines, grouped by fine UIN.
 */
interface PhotoRepository {
    fun getAllPhotoGroups(): List<CachedPhotos>
    fun loadPhotos(fineUin: String): List<Photo>
    fun savePhoto(fineUin: String, photoByteArray: ByteArray, meta: MetaInfo): Photo
    fun isDownloaded(fineUin: String): Boolean
    fun deletePhotos(fineUin: String)
    fun setDownloaded(fineUin: String, downloaded: Boolean)
}

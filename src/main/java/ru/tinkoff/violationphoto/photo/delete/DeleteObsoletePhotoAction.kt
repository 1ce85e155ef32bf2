/*
 * Deletes a fine's cached photos from the repository only when the use case reports every one of
 * them obsolete, and can be passed as a plain () -> Unit callback.
 */
package ru.tinkoff.violationphoto.photo.delete

import ru.talrifen.cards.CachedPhotos

/**
 * Удаляет фото штрафа, если все они устарели
 */
class DeleteObsoletePhotoAction(private val cachedPhotos: CachedPhotos,
                                private val deletePhotosUseCase: DeletePhotosUseCase
) : () -> Unit {
    override fun invoke() {
        deleteIfObsolete()
    }

    fun deleteIfObsolete() {
        if (deletePhotosUseCase.allPhotosObsolete(cachedPhotos)) {
            deletePhotosUseCase.photoRepository.deletePhotos(cachedPhotos.fineUin)
        }
    }
}

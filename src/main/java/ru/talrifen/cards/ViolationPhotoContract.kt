package ru.talrifen.cards

import io.reactivex.Completable

/**
 * Syncs the remote config (ConfigSyncUseCase).
 */
interface ViolationPhotoContract : StatefulComponent {

    fun sync(): Completable
}

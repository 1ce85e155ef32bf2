/*
 * Stateful component contract whose only own member, sync, reports the sync as a Completable.
 */
package ru.talrifen.cards

import io.reactivex.Completable

/**
 * Syncs the remote config (ConfigSyncUseCase).
 */
interface StatefulSyncConfigUseCase : StatefulComponent {

    fun sync(): Completable
}

/*
 * Returns card syncing as a Completable and lets callers set the last sync time.
 */
package ru.talrifen.cards

import io.reactivex.Completable

interface SyncCardsUseCase : StatefulComponent {

    fun syncCards(): Completable

    fun setLastSyncTime(time: Long?)
}

/*
 * Sync states: four payload-free phases, plus Success and Failure carrying an optional last sync
 * time.
 */
package ru.talrifen.cards

sealed class SyncStatus {

    object Completed : SyncStatus()

    object Idle : SyncStatus()

    object Paused : SyncStatus()

    object InProgress : SyncStatus()

    data class Success(val lastTimeSync: Long?) : SyncStatus()

    data class Failure(val error: Throwable, val lastTimeSync: Long?) : SyncStatus()
}

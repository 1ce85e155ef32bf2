package ru.talrifen.cards

sealed class SyncStatus {

    object Completed : SyncStatus()

    object Idle : SyncStatus()

    object Paused : SyncStatus()

    /**
     * lastTimeSync is null when no earlier sync time is available.
     */
    data class Error(val throwable: Throwable, val lastTimeSync: Long?) : SyncStatus()
}

package ru.talrifen.cards

import io.reactivex.functions.BiFunction

class EnabledStateCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    
    override fun apply(fieldsValid: T1, syncData: T2): R {
        val syncState = (syncData as SyncData).syncState
        // True (the list shows it refreshing) while the page is loaded and a sync of its documents is in progress.
        return (fieldsValid as Boolean && syncState is SyncStatus.InProgress) as R
    }
}

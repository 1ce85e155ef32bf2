package ru.talrifen.cards

import io.reactivex.functions.BiFunction

class EnabledStateCombiner<T1, T2, R> : BiFunction<T1, T2, R> {
    
    override fun apply(fieldsValid: T1, syncData: T2): R {
        val syncState = (syncData as SyncData).syncState
        // True unless the fields are valid while a sync is in progress, i.e. neither idle nor
        // completed.
        return (!(fieldsValid as Boolean && syncState !is SyncStatus.Idle && syncState !is SyncStatus.Completed)) as R
    }
}

package ru.talrifen.cards

class EnabledStateCombiner<T1, T2, R> : PairCombiner<T1, T2, R> {
    
    override fun combine(fieldsValid: T1, syncData: T2): R {
        val syncState = (syncData as SyncData).syncState
        // True unless the fields are valid while a sync is in progress, i.e. neither idle nor
        // completed.
        return (!(fieldsValid as Boolean && syncState !is SyncState.Idle && syncState !is SyncState.Completed)) as R
    }
}

/*
 * Declares storage for fines and per-mode sync times: single and batch save and delete, lookup by
 * resolution, reactive streams of all fines or of fines for given subscriptions, and a wrapper
 * that runs writes in one transaction.
 */
package ru.talrifen.cards

import io.reactivex.Flowable
import io.reactivex.Observable
import ru.tinkoff.mcp.domain.document.Subscription
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode

/**
 * Хранилище штрафов.
 */
interface FineRepository {

    fun saveFine(fine: Fine)

    fun resetSyncTimes(finesSyncMode: FinesSyncMode)

    fun observeWaitingFinesBySubscriptions(subscriptions: List<Subscription>): Flowable<MutableList<Fine>>

    fun saveFines(finesToSave: List<Fine>)

    fun deleteFines(finesToDelete: List<Fine>)

    fun observeAllFines(): Flowable<List<Fine>>

    fun getFineByResolution(resolution: String): Fine?

    fun setSyncTime(finesSyncMode: FinesSyncMode, subscriptionId: String, time: Long)

    fun observeFinesBySubscriptions(subscriptions: List<Subscription>): Observable<MutableList<Fine>>

    /**
     * Sync times are keyed by subscription id string; the map itself may be null.
     */
    fun getSyncTimes(finesSyncMode: FinesSyncMode): MutableMap<String, Long>?

    fun runInTransaction(action: () -> Unit)
}

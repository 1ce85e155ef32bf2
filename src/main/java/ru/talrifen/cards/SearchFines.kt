/*
 * Fine search and sync. It syncs paid and unpaid fines for given documents or without them,
 * updates fine lists from the server into maps of fines, and streams found fines or SyncData for a
 * FinesSyncMode.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode

interface SearchFines {

    fun syncPaidFines(docs: Documents): Completable

    fun syncUnpaidFines(docs: Documents): Completable

    fun syncUnpaidFinesFromDocuments(): Completable

    fun updateFinesFromServer(fines: List<Fine>): Single<Map<String, Fine>>

    fun updateFinesWithSubscriptions(fines: List<Fine>): Single<Map<String, Fine>>

    fun findFinesByDocuments(docs: Documents): Observable<List<Fine>>

    fun syncUnpaidFinesOptionally(docs: Documents, silentRefresh: Boolean): Completable

    fun syncWithState(syncMode: FinesSyncMode, docs: Documents): Observable<SyncData>
}

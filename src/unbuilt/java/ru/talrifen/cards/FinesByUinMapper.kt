/*
 * Rx mapping function that merges remotely fetched fines with the stored fines of the local
 * subscriptions in UNPAID mode, passes the merge result to handleMergedFines, and returns the
 * fines to save keyed by UIN.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import io.reactivex.functions.Function

class FinesByUinMapper<T, R> constructor(private val outer: SearchFinesUseCase.UnpaidFinesLoader, private val localFineSubscriptions: List<Subscription>) : Function<T, R> {
    override fun apply(t: T): R {
        val remoteFines = t as List<Fine>
        val subscriptionFines = this.outer.useCase.fineRepository.observeFinesBySubscriptions(this.localFineSubscriptions).blockingFirst()
        val mergedFines = SearchFinesUseCase.mergeFines(this.outer.useCase, this.localFineSubscriptions, remoteFines, subscriptionFines, FinesSyncMode.UNPAID)
        SearchFinesUseCase.handleMergedFines(this.outer.useCase, mergedFines)
        // associateBy keeps the last fine for each UIN, so fines sharing a UIN collapse into one
        // entry.
        return mergedFines.finesToSave.associateBy { it.uin } as R
    }
}

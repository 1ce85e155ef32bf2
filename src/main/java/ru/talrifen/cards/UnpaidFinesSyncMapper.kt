/*
 * For each Documents value, combines the presenter's loading subject with an unpaid-fines sync
 * stream for those documents through EnabledStateCombiner. combineLatest emits only after both
 * sources have emitted, and then on each new value from either.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import ru.tinkoff.mcp.fine.list.page.FineListPresenter
import io.reactivex.Observable
import io.reactivex.functions.Function

class UnpaidFinesSyncMapper<T, R> (
   val presenter: FineListPresenter
) : Function<Documents, Observable<Boolean>> {
    override fun apply(docs: Documents): Observable<Boolean> {
        return Observable.combineLatest(
            presenter.isLoadingSubject,
            presenter.searchFinesUseCase.syncWithState(
                FinesSyncMode.UNPAID,
                docs
            ),
            EnabledStateCombiner<Boolean, SyncData, Boolean>()
        )
    }
}

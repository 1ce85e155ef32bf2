/*
 * Carries out fine list actions through the fragment. Searching syncs paid fines for the
 * presenter's documents on the IO scheduler and hands the Completable to AppUtils to subscribe.
 * Opening a payment forwards the fine to the fragment's click callback.
 */
package ru.talrifen.cards

import io.reactivex.schedulers.Schedulers
import ru.tinkoff.mcp.fine.list.page.FineListFragment

class FineListViewActions(private val fragment: FineListFragment) : FineListActions {

    override fun searchFines() {
        val presenter = fragment.presenter
        val searchFinesUseCase = presenter.searchFinesUseCase
        val completable = searchFinesUseCase.syncPaidFines(presenter.documents)
            .subscribeOn(Schedulers.io())
        AppUtils.subscribeCompletable(completable)
    }

    override fun openFinePayment(fineWithPayment: FineUi) {
        fragment.fineClickCallback.onFineClicked(fineWithPayment)
    }
}

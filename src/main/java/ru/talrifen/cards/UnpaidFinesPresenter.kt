/*
 * Turns each fines state into one view call; for HasFines only the list size is passed on, and a
 * null state does nothing.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable

class UnpaidFinesPresenter(
    private val view: UnpaidFinesView,
    val unpaidFinesUseCase: UnpaidFinesUseCase
) {

    var disposable: Disposable? = null

    fun onEvent(state: FinesState?) {
        when (state) {
            FinesState.Initial -> view.showNoDocumentsState()
            FinesState.Loading -> view.showNoFinesState()
            is FinesState.HasFines -> {
                val count = state.list.size
                view.showFineCount(count)
            }
            null -> Unit
        }
    }
}

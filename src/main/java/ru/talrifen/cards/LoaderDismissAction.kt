/*
 * RxJava Action whose run() hides the progress indicator on the given presenter's view state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class LoaderDismissAction(private val presenter: BasePresenter<*>) : Action {
    override fun run() {
        presenter.viewState.hideProgress()
    }
}

/*
 * Works for any BasePresenter rather than one screen; it never reads the Disposable and only calls
 * showProgress on the presenter's view state.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Shows the screen's progress when the subscription starts.
 */
class ShowLoaderConsumer(private val presenter: BasePresenter<*>) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        presenter.viewState.showProgress()
    }
}

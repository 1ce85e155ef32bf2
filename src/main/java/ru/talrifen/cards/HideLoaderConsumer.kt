/*
 * An RxJava Consumer that wraps a presenter; accept never reads its Throwable, so null and
 * non-null behave alike.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Hides the screen's progress once the work ends, with or without an error.
 */
class HideLoaderConsumer(private val presenter: BasePresenter<*>) : Consumer<Throwable?> {
    override fun accept(error: Throwable?) {
        presenter.viewState.hideProgress()
    }
}

/*
 * Load callback for the fine details screen. On success it runs a FineDetailsLoader for the fine
 * on the io scheduler and delivers the result or error to consumers on the presenter's main
 * scheduler, and on load error it shows the view's error state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.fine.details.FineDetailsPresenter
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PhotoStateListener(val presenter: FineDetailsPresenter) :
    LoadCallback<Fine> {

    override fun onSuccess(data: Fine) {
        // The disposable is registered with the presenter, and ViewStateRunnable runs once the
        // Single finishes or is disposed.
        Single.fromCallable(FineDetailsLoader<Any>(this, data))
            .subscribeOn(Schedulers.io())
            .observeOn(presenter.mainScheduler)
            .doFinally(ViewStateRunnable(this))
            .subscribe(
                FineDetailsConsumer<Any>(this),
                PaymentErrorHandler<Any>(this)
            )
            .let { presenter.addDisposable(it) }
    }

    override fun onStart() {}

    override fun onError(error: Throwable) {
        presenter.viewState.showError()
    }
}

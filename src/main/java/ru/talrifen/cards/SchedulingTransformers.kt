package ru.talrifen.cards

import io.reactivex.Scheduler
import io.reactivex.CompletableTransformer
import io.reactivex.SingleTransformer

class SchedulingTransformers(
        private val ioScheduler: Scheduler,
        private val mainScheduler: Scheduler
) {

    /**
     * Work runs on the io scheduler and view callbacks on the main scheduler; progress is shown
     * on subscription and hidden on completion, error or disposal.
     */
    fun completableTransformer(view: BaseMvpView) =
            CompletableTransformer { stream ->
                stream.subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doOnSubscribe { view.showProgress() }
                        .doFinally { view.hideProgress() }
            }

    /**
     * Progress is hidden on success or error but not on disposal, unlike the completable variant.
     */
    fun <T : Any> singleTransformer(view: BaseMvpView) =
            SingleTransformer<T, T> { stream ->
                stream.subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .doOnSuccess { view.hideProgress() }
                        .doOnError { view.hideProgress() }
            }

}

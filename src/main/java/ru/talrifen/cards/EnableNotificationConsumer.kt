package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.payment.actsearch.ActSearchPresenter

/**
 * Consumes a Disposable and only shows progress on the presenter's view state; the Disposable
 * itself is not used.
 */
class EnableNotificationConsumer(private val presenter: ActSearchPresenter) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        presenter.viewState.showProgress()
    }
}

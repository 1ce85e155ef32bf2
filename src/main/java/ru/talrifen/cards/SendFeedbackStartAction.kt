/*
 * Ignores the Disposable it receives and calls showProgress on the feedback presenter's view
 * state, so subscribing can show a loader.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class SendFeedbackStartAction(private val presenter: SendFeedbackPresenter) : Consumer<Disposable> {
    override fun accept(disposable: Disposable) {
        presenter.viewState.showProgress()
    }
}

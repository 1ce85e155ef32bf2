/*
 * Rx consumer that hides the feedback presenter's progress indicator when a value arrives,
 * ignoring the value.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter
import io.reactivex.functions.Consumer

class FeedbackSentConsumer<T>(@JvmField val presenter: SendFeedbackPresenter) : Consumer<T> {
    override fun accept(input: T) {
        presenter.viewState.hideProgress()
    }

}

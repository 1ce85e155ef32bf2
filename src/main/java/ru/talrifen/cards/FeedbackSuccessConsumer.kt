/*
 * An RxJava Consumer of Disposable values that ignores the value it receives and asks the
 * presenter's view state to show progress.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Shows progress on subscription.
 */
internal class FeedbackSuccessConsumer<T : Disposable>(private val presenter: SendFeedbackPresenter) : Consumer<T> {
  override fun accept(disposable: T) {
    presenter.viewState.showProgress()
  }
}

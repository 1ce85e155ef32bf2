package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter
import io.reactivex.functions.Action

class SendFeedbackDoneAction(
  val presenter: SendFeedbackPresenter
) : Action {
  /**
   * The view state must be a SendFeedbackView, or the cast throws.
   */
  override fun run() {
    presenter.viewState.hideProgress()
  }
}

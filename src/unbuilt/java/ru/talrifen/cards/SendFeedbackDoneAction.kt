package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter

class SendFeedbackDoneAction(
  val presenter: SendFeedbackPresenter
) : wp1 {
  /**
   * The view state must be a PaymentView2, or the cast throws.
   */
  override fun run() {
    (presenter.viewState as PaymentView2).showFeedbackSent()
  }
}

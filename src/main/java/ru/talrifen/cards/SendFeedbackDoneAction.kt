/*
 * Rx Action that hides progress on the send feedback presenter's view when run.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter
import io.reactivex.functions.Action

class SendFeedbackDoneAction(
  val presenter: SendFeedbackPresenter
) : Action {
  override fun run() {
    presenter.viewState.hideProgress()
  }
}

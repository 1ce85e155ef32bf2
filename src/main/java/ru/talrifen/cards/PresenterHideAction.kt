package ru.talrifen.cards

import io.reactivex.functions.Action

class PresenterHideAction(
  val presenter: BaseOnboardingPresenter<*>
) : Action {
  /**
   * The view state must be a ScreenStateView, or the cast throws.
   */
  override fun run() {
    (presenter.viewState as ScreenStateView)
      .hideProgress()
  }
}

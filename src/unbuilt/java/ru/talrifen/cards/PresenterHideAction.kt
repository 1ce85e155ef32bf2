package ru.talrifen.cards

class PresenterHideAction(
  val presenter: OnboardingPresenter2
) : wp1 {
  /**
   * The view state must be a ScreenStateView, or the cast throws.
   */
  override fun run() {
    (presenter.viewState as ScreenStateView)
      .hideContent()
  }
}

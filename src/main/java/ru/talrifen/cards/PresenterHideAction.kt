/*
 * Rx Action that hides progress on the onboarding presenter's view.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class PresenterHideAction(
  val presenter: BaseOnboardingPresenter<*>
) : Action {
  override fun run() {
    presenter.viewState
      .hideProgress()
  }
}

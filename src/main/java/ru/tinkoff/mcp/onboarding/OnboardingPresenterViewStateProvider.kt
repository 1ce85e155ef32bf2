/*
 * Gives Moxy a new OnboardingViewState on each call, through which OnboardingPresenter's view
 * commands reach its view.
 */
package ru.tinkoff.mcp.onboarding

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.OnboardingViewState

class `OnboardingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = OnboardingViewState()
}

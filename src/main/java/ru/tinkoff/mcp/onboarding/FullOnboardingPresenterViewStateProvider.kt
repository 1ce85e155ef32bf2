package ru.tinkoff.mcp.onboarding

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.FullOnboardingViewState

class `FullOnboardingPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new FullOnboardingViewState. This presenter's view commands are replayed
     * from it.
     */
    override fun getViewState(): MvpViewState<out MvpView> = FullOnboardingViewState()
}

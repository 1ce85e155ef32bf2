/*
 * Runs after the check-fines save completes. On first launch it calls showError, which the
 * fragment turns into an auth request.
 */
package ru.tinkoff.mcp.onboarding

import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.OnboardingView

class CheckFinesCompleteCallback(
    private val presenter: BaseOnboardingPresenter<*>
) : () -> Unit {

    override fun invoke() {
        if (presenter.isFirstLaunch()) {
            (presenter.viewState as OnboardingView).showError()
        }
    }
}

package ru.tinkoff.mcp.onboarding

import ru.talrifen.cards.OnboardingPresenter2

/**
 * Delegates error handling to the presenter's static helper so all onboarding screens share it.
 */
class CheckFinesErrorCallback(
    private val presenter: OnboardingPresenter2<*>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.handleError(throwable)
    }
}

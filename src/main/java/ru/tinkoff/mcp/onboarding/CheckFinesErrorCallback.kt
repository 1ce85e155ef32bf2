/*
 * Passes any failure of the check-fines save to the presenter's handleError.
 */
package ru.tinkoff.mcp.onboarding

import ru.talrifen.cards.BaseOnboardingPresenter

class CheckFinesErrorCallback(
    private val presenter: BaseOnboardingPresenter<*>
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        presenter.handleError(throwable)
    }
}

/*
 * Drives the full onboarding screen, reusing the base onboarding presenter and adding one step on
 * first attach. Only when recreated is true, it watches the session's authorized flag. The work is
 * subscribed on ioScheduler and results arrive on mainScheduler. The view's button is enabled
 * exactly while the user is not authorized, and stream errors are only logged.
 */
package ru.tinkoff.mcp.onboarding

import moxy.InjectViewState
import ru.talrifen.cards.Logger
import ru.talrifen.cards.OnboardingUseCase
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.FullOnboardingView
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.DeauthorizeUserUseCase
import io.reactivex.Scheduler
import ru.talrifen.cards.SessionManager
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

@InjectViewState
class FullOnboardingPresenter(
        onboardingUseCase: OnboardingUseCase,
        uiAnalyticRepository: UiAnalyticRepository,
        deauthorizeUserUseCase: DeauthorizeUserUseCase,
        instantAppManager: InstantAppManager,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
) : BaseOnboardingPresenter<FullOnboardingView>(onboardingUseCase, uiAnalyticRepository, instantAppManager, deauthorizeUserUseCase) {

    override fun applyFirstAttach(recreated: Boolean) {
        super.applyFirstAttach(recreated)
        if (recreated) {
            // The cast throws ClassCastException when securityUseCase is not a SessionManager.
            addToDisposables((onboardingUseCase.securityUseCase as SessionManager).sessionObservable
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ authorized ->
                        viewState.setButtonEnabled(!authorized)
                    })
                    { e -> Logger.error(javaClass.name, "Failed to obtain authorized state", e) })
        }
    }
}

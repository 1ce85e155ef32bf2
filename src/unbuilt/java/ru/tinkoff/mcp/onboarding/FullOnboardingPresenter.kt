package ru.tinkoff.mcp.onboarding

import moxy.InjectViewState
import ru.talrifen.cards.Logger
import ru.talrifen.cards.ModificationDocumentsPresenter
import ru.talrifen.cards.OnboardingPresenter2
import ru.talrifen.cards.PayResultView
import ru.talrifen.cards.PlaceholderMarker
import ru.talrifen.cards.PushAckListener
import io.reactivex.Scheduler
import ru.talrifen.cards.SessionManager
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

@InjectViewState
class FullOnboardingPresenter(
        onboardingUseCase: ModificationDocumentsPresenter,
        uiAnalyticRepository: UiAnalyticRepository,
        deauthorizeUserUseCase: PushAckListener,
        instantAppManager: PlaceholderMarker,
        val mainScheduler: Scheduler,
        val ioScheduler: Scheduler
) : OnboardingPresenter2<PayResultView>(onboardingUseCase, uiAnalyticRepository, instantAppManager, deauthorizeUserUseCase) {

    override fun applyFirstAttach(recreated: Boolean) {
        super.applyFirstAttach(recreated)
        if (recreated) {
            // The cast requires securityUseCase to be a SessionManager, or this throws
            // ClassCastException. The subscription is added only after recreation, on top of
            // whatever the superclass sets up on every first attach.
            addDisposable((onboardingUseCase.securityUseCase as SessionManager).observeAuthorization()
                    .subscribeOn(ioScheduler)
                    .observeOn(mainScheduler)
                    .subscribe({ authorized ->
                        viewState.setButtonEnabled(!authorized)
                    })
                    { e -> Logger.error(javaClass.name, "Failed to obtain authorized state", e) })
        }
    }
}

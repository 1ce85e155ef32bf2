package ru.tinkoff.mcp.onboarding

import moxy.InjectViewState
import ru.talrifen.cards.OnboardingUseCase
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.OnboardingView
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

/**
 * This presenter adds nothing to BaseOnboardingPresenter. It only fixes the view type to
 * OnboardingView.
 */
@InjectViewState
class OnboardingPresenter(
        onboardingUseCase: OnboardingUseCase, uiAnalyticRepository: UiAnalyticRepository, instantAppManager: InstantAppManager, deauthorizeUserUseCase: DeauthorizeUserUseCase) :
        BaseOnboardingPresenter<OnboardingView>(onboardingUseCase, uiAnalyticRepository, instantAppManager, deauthorizeUserUseCase)

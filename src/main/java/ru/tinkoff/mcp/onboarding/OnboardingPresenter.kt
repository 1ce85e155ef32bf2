package ru.tinkoff.mcp.onboarding

import moxy.InjectViewState
import ru.talrifen.cards.OnboardingUseCase
import ru.talrifen.cards.BaseOnboardingPresenter
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.ScreenStateView
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

/**
 * This presenter adds nothing to BaseOnboardingPresenter. It only fixes the view type to
 * ScreenStateView.
 */
@InjectViewState
class OnboardingPresenter(
        onboardingUseCase: OnboardingUseCase, uiAnalyticRepository: UiAnalyticRepository, instantAppManager: InstantAppManager, deauthorizeUserUseCase: DeauthorizeUserUseCase) :
        BaseOnboardingPresenter<ScreenStateView>(onboardingUseCase, uiAnalyticRepository, instantAppManager, deauthorizeUserUseCase)

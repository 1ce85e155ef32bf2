/*
 * Rx action that records the owner's onboarding use case under "onboarding_use_case" in its
 * analytics map.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class OnboardingAnalyticsRunnable(@JvmField val owner: BaseOnboardingPresenter) : Action {
    override fun run() {
        getAnalyticsMap(owner).put("onboarding_use_case", owner.onboardingUseCase)
    }
}

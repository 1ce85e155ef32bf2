/*
 * Adds the onboarding screen's navigation calls to OnboardingView: email or SMS auth, the auth
 * mode dialog, and a toggle for the docs-already-entered control.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * By default commands run once and are not replayed after the view is recreated.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface FullOnboardingView : OnboardingView {

    /**
     * Inherits the interface's one-shot strategy, so after the view is recreated the email auth
     * screen is not opened a second time.
     */
    fun openEmailAuth()

    fun showAuthModeDialog()

    fun openSmsAuth()

    /**
     * The visibility is kept and replayed so a recreated button matches the last value.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setDocsAlreadyEnteredVisible(visible: Boolean)
}

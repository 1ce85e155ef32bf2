/*
 * Declares the onboarding screen's view calls: progress, form and button state, plus success and
 * error signals.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * State commands are replayed to a reattached view, keeping only the latest call of each.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface OnboardingView : BaseMvpView {
    fun setProgressVisible(visible: Boolean)
    fun setFormEnabled(isEnabled: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)

    /**
     * One-shot events are delivered once and not replayed after recreation.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    fun showSuccess()

    /**
     * Overrides the base showError only to give it OneExecutionStateStrategy instead of the
     * interface-wide replay strategy.
     */
    @StateStrategyType(value = OneExecutionStateStrategy::class)
    override fun showError()
}

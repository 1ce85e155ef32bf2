/*
 * Declares the act search screen's view commands and, since no default is set, gives each its own
 * Moxy strategy deciding whether it is kept and replayed to a view that attaches later.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ActSearchView : AuthorizationView {
    /**
     * Each command is annotated separately because the interface sets no default strategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFineDetails()
    /**
     * AddToEndSingleStrategy keeps only the newest call: setInvalid(true) then setInvalid(false)
     * replays just false to a reattached view.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setInvalid(invalid: Boolean)
    /**
     * Skipped when no view is attached, so the confirmation is never replayed later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showFeedbackSent()
    /**
     * The alert runs once, so a recreated view does not show it again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDelayedSearchAlert(message: String, withNotifications: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPenaltyNotFound(act: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()
    /**
     * Run once, so the text is not pushed again to a view attaching after it was applied.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setSearchText(text: String)
}

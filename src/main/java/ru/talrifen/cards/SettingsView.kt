package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

interface SettingsView : AuthorizationView {
    /**
     * Each command is annotated separately because the interface sets no default strategy.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showEmpty2()
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setFeedbackEnabled(enabled: Boolean)
    /**
     * Skipped when no view is attached, so the confirmation is never replayed later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showFeedbackSent()
    /**
     * Selection changes run once, so a recreated view does not replay them.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setItemSelected(itemText: String, selected: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSnackbar(text: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPrompt(prompt: String)
}

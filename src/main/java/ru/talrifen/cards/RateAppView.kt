/*
 * Moxy view for the rating prompt. Commands default to AddToEndSingleStrategy, but openStore and
 * openFeedback run once and are not replayed when the view reattaches.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RateAppView : AuthorizationView {

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openStore()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFeedback()
}

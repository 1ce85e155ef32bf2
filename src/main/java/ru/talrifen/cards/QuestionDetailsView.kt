/*
 * Declares the calls a presenter makes on the question details screen, on top of
 * AuthorizationView: open a payment URL, show a message or an error message, and switch loading on
 * or off.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Commands are replayed on reattach, one per method, unless marked otherwise.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface QuestionDetailsView : AuthorizationView {
    /**
     * Run once and not replayed, so reattaching never opens the URL or error again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentUrl(url: String)
    fun showMessage(message: String)
    fun setLoading(enabled: Boolean)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorMessage(message: String)
}

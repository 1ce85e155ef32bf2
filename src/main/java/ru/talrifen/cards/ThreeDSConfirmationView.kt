/*
 * Moxy view contract for the confirmation screen that adds two four-string detail calls to
 * BaseThreeDSView. ThreeDSConfirmationViewState implements it to queue these calls and forward
 * them to attached views.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface ThreeDSConfirmationView : BaseThreeDSView {

    /**
     * One-execution strategy: the details are shown once and not replayed when the view
     * reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFirstDetails(
        amount: String,
        fine: String,
        fee: String,
        total: String
    )

    /**
     * Also one-execution, so re-attaching the view does not show these details a second time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showSecondDetails(
        amount: String,
        rateAmount: String,
        total: String,
        rate: String
    )

}

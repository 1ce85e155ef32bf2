/*
 * Declares view calls on top of BaseCodeConfirmationView, each annotated with a Moxy strategy that
 * decides how it is replayed. The five setters use AddToEndSingle, so a reattached view gets only
 * their latest values, while the keyboard request runs once. CodeConfirmationViewState implements
 * each of these calls.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface CodeConfirmationView : BaseCodeConfirmationView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setVisible(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(loading: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setButtonEnabled(enabled: Boolean)

    /**
     * AddToEndSingle keeps only the latest call of each command for replay when a view reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCode(message: String)

    /**
     * One-execution: the keyboard request is delivered once and not replayed to a reattached view.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCodeInputKeyboard()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCounts(payCount: Int, paidCount: Int)
}

/*
 * Declares the add-card screen's view commands, extending the authorization view, with one
 * interface-wide strategy that applies to every method listed.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command runs once and is not replayed to a reattached view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface AddNewCardView : AuthorizationView {
    fun setInProgress(inProgress: Boolean)
    /**
     * Re-declared so it falls under this interface's one-time strategy.
     */
    override fun showError()
    fun showSuccess()
    fun navigateBack()
    fun showPaymentDetails(title: String?, subtitle: String?, orderId: String?)
    fun showScannedInvalid()
    fun showCardNumberError(message: String?)
    fun showDateError(message: String?)
    fun showCvcError(message: String?)
    fun showLimitError()
    fun setCardAddingEnabled(enabled: Boolean)
}

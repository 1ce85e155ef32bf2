package ru.talrifen.cards

import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Every command runs once and is not replayed to a reattached view.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PaymentView : AuthorizationView {
    fun showProgress7()
    override fun showError()
    fun showSuccess()
    fun navigateBack()
    fun showPaymentDetails(title: String?, subtitle: String?, orderId: String?)
}

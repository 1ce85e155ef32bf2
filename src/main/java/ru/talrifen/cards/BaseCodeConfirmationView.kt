/*
 * Declares the view contract for a code-confirmation screen on top of AuthorizationView, with a
 * Moxy strategy chosen for each method rather than for the whole interface.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * OneExecution commands run once and are not replayed after reattach; AddToEndSingle ones keep
 * only their latest call.
 */
interface BaseCodeConfirmationView : AuthorizationView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showInvalidCodeDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmationErrorDialog(show: Boolean, title: String?, message: String?)
    /**
     * Only the latest call is kept, so a reattached view shows the most recent payment count.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showPaymentCount(state: Int)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showErrorMessage(title: String?, message: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showConfirmDialog(show: Boolean, title: String?, message: String?)
    /**
     * This message is the only text restored after a reattach; the dialogs and errors here are
     * one-shot.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessage(message: String)
    /**
     * Runs once, so a reattached view does not reset its input or reopen the keyboard a second
     * time.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetCodeInput(showKeyboard: Boolean)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onResendCodeStarted(login: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCodeSent(login: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCodeConfirmed(code: String?)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideDialog()
    /**
     * One-shot like the dialogs, so the result is delivered only once.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun setCompleted(success: Boolean)
}

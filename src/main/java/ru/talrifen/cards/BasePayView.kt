/*
 * Commands a payment screen receives from its presenter: amount, fee and title, loading and
 * progress, and the states of the button, fields and card saving. It also receives errors, the
 * confirmation step and the final result. State that should survive recreation uses
 * AddToEndSingle, while events such as success, confirmation and navigation use OneExecution.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler

/**
 * AddToEndSingle keeps the latest call of each method and replays it when a view reattaches;
 * OneExecution delivers a call once and never replays it.
 */
public interface BasePayView : AuthorizationView {

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showErrorCode(text: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    public fun showPaymentSuccess(publicKey: String, amount: MoneyAmount)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showAmount(amount: MoneyAmount)

    /**
     * The handler is not kept in the view state, so a view recreated mid-confirmation does not get
     * it again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    public fun showConfirmation(handler: PayConfirmationHandler)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showFee(fee: MoneyAmount)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showTitle(title: String)

    /**
     * Only a later showError call replaces this one, so an error keeps being replayed on reattach
     * until showError is called again, for instance with null.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showError(error: String?)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun setProgressVisible(visible: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun setButtonEnabled(enabled: Boolean)

    /**
     * This one-shot call is not restored after the view is recreated, unlike the button state.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    public fun setFieldsEnabled(enabled: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun showSaveCardOption(show: Boolean)

    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun setCardSaveEnabled(enabled: Boolean)

    /**
     * showLoading and hideLoading are separate commands, so both stay queued; whichever was called
     * last sits at the end and wins on replay.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    public fun hideLoading()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoNetwork()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCardScreen()

    /**
     * Closing, back and done are one-shot so that a recreated view does not repeat them.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openPaymentResult()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showBack()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDone()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCommissionProgress()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideTitle()

    /**
     * Not replayed, so a recreated view shows its content again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideContent()
}

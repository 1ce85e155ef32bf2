/*
 * Declares the card-payment screen's calls on top of BasePayView, and each annotation sets how the
 * view state queues that call for views attached later. Most calls are one-shot: a call made with
 * no view attached waits and goes to the first view that attaches, then leaves the queue.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.card.Card

interface CardPaymentView : BasePayView {
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardLoadingProgress()
    
    /**
     * Overridden here only to give the inherited call a one-shot strategy, which matches
     * HideProgressCommand in the view state.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun hideProgress()
    
    /**
     * Skip strategy: the empty-cards command is never stored, so a view attached later does not
     * get it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showEmptyCards()
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardsError()
    
    /**
     * One-shot, so card details are not replayed after the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCardDetails(cvv: String?, expDate: String?, holderName: String?)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCard(card: Card)
    
    /**
     * One-shot, so a recreated view is not handed the list again unless showCards is called anew.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showCards(cards: List<Card>)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showMessage(message: String?)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showHeading(heading: String?)
    
    /**
     * Only the editable flag is kept and restored on reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setEditable(editable: Boolean)
    
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun hideCards()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun resetCardInput()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNumberError(number: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFioPay()

    /**
     * One-shot, so the required flag is not restored to a view after it is recreated.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showAutoPaymentRequired(required: Boolean)
}

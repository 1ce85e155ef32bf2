/*
 * Screen contract for the payment result. The interface annotation makes each method without its
 * own annotation keep only its latest call for replay to a view that attaches later. The two
 * receipt notices are delivered once and are not replayed.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentResultView : AuthorizationView {

    fun showLoading()

    fun hideLoading()

    fun showIcon(icon: Drawable)

    fun showCardName(name: String)

    fun hideCardName()

    fun showPaymentError(bankName: String?)

    fun showOfferWithFines(offer: OfferWithFines)

    fun showOfferWithoutFines(offer: OfferWithoutFines)

    fun hideOffer()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSentSuccess()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showReceiptSentError()
}

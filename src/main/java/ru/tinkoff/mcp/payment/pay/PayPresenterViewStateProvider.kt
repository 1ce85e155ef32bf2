/*
 * Hands Moxy a new CardPaymentViewState each time getViewState is called.
 */
package ru.tinkoff.mcp.payment.pay

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.CardPaymentViewState

class `PayPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return CardPaymentViewState()
    }
}

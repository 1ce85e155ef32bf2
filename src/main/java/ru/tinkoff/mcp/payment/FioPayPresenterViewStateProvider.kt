/*
 * Gives Moxy a new PaymentFormViewState each time a view state is requested.
 */
package ru.tinkoff.mcp.payment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.PaymentFormViewState

class `FioPayPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView>? = PaymentFormViewState()
}

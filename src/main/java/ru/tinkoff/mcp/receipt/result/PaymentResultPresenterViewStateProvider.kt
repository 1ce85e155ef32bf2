/*
 * Gives Moxy a new PaymentResultView$$State as the view state holder for PaymentResultPresenter.
 */
package ru.tinkoff.mcp.receipt.result

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`PaymentResultView$$State`

class `PaymentResultPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PaymentResultView$$State`()
}

package ru.tinkoff.mcp.more.cards.add_new

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.`PaymentView$$State`

/**
 * Supplies the PaymentView$$State that Moxy uses for AddNewCardPresenter.
 */
class `AddNewCardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `PaymentView$$State`()
}

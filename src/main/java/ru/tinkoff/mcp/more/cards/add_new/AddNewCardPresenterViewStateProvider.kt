package ru.tinkoff.mcp.more.cards.add_new

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.`AddNewCardView$$State`

/**
 * Supplies the AddNewCardView$$State that Moxy uses for AddNewCardPresenter.
 */
class `AddNewCardPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `AddNewCardView$$State`()
}

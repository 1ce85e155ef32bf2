/*
 * Each call returns a new CardsView$$State, the view state type this provider hands to Moxy.
 */
package ru.tinkoff.mcp.more.cards

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`CardsView$$State`

class `CardListPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `CardsView$$State`()
}

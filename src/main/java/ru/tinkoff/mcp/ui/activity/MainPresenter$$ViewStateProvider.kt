/*
 * Each call builds a new MainView$$State for Moxy to use as MainPresenter's view state.
 */
package ru.tinkoff.mcp.ui.activity

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`MainView$$State`

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `MainView$$State`()
}

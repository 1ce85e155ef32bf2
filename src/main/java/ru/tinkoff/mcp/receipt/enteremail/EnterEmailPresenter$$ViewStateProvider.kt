/*
 * Each getViewState call returns a new EnterEmailView$$State, the view state Moxy keeps in front
 * of the real view.
 */
package ru.tinkoff.mcp.receipt.enteremail

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.`EnterEmailView$$State`

class `EnterEmailPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = `EnterEmailView$$State`()
}

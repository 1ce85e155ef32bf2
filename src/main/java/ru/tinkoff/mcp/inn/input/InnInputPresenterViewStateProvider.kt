/*
 * Gives Moxy a new InnInputViewState for InnInputPresenter on each getViewState call.
 */
package ru.tinkoff.mcp.inn.input

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.InnInputViewState

class `InnInputPresenter$$ViewStateProvider`() : ViewStateProvider() {
  public override fun getViewState(): MvpViewState<out MvpView>? {
    return InnInputViewState()
  }
}

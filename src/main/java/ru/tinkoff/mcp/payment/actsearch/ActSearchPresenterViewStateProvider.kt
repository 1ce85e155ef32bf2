package ru.tinkoff.mcp.payment.actsearch

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.ActSearchViewState

class `ActSearchPresenter$$ViewStateProvider` : ViewStateProvider() {

  /**
   * Moxy uses this to supply the view state that replays commands to the ActSearchView.
   */
  override fun getViewState(): MvpViewState<out MvpView> = ActSearchViewState()
}

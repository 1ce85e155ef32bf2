package ru.tinkoff.mcp.fine.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy view state provider for the fine details presenter.
 */
class `FineDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {

    /**
     * Each call returns a new state that records and replays FineDetailsView commands.
     */
    override fun getViewState(): MvpViewState<out MvpView> = `FineDetailsView$$State`()
}

package ru.tinkoff.mcp.confirmation.loop

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.LoopConfirmationViewState

/**
 * Moxy view-state provider; commands to the view are buffered in LoopConfirmationViewState and
 * replayed on reattach.
 */
open class `LoopConfirmationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = LoopConfirmationViewState()
}

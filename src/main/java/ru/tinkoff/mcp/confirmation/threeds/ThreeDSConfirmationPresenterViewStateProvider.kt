package ru.tinkoff.mcp.confirmation.threeds

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.ThreeDSConfirmationViewState

/**
 * Moxy view-state provider; view commands are buffered in ThreeDSConfirmationViewState and replayed on
 * reattach.
 */
open class `ThreeDSConfirmationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> = ThreeDSConfirmationViewState()
}

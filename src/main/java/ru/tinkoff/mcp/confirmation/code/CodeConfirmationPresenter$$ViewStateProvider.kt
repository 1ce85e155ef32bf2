/*
 * Gives Moxy a new CodeConfirmationViewState each time it asks for the presenter's view state.
 */
package ru.tinkoff.mcp.confirmation.code

import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

import ru.talrifen.cards.CodeConfirmationViewState

class `CodeConfirmationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<*> {
        return CodeConfirmationViewState()
    }
}

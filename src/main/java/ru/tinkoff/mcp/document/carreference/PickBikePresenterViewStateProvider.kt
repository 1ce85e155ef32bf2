package ru.tinkoff.mcp.document.carreference

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.ConfirmViewState

/**
 * Supplies Moxy with a ConfirmViewState, which records view commands for the presenter.
 */
class `PickBikePresenter$$ViewStateProvider` : ViewStateProvider() {

    public override fun getViewState(): MvpViewState<out MvpView> {
        return ConfirmViewState()
    }
}

package ru.tinkoff.mcp.document.carreference

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.PickBikeViewState

/**
 * Supplies Moxy with a PickBikeViewState, which records view commands for the presenter.
 */
class `PickBikePresenter$$ViewStateProvider` : ViewStateProvider() {

    public override fun getViewState(): MvpViewState<out MvpView> {
        return PickBikeViewState()
    }
}

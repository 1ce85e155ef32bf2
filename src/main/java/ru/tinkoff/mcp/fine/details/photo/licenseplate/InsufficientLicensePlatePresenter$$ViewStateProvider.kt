package ru.tinkoff.mcp.fine.details.photo.licenseplate

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.LoopConfirmationViewState

class `InsufficientLicensePlatePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Gives a fresh LoopConfirmationViewState, which replays commands to views that reattach.
     */
    override fun getViewState(): MvpViewState<out MvpView> = LoopConfirmationViewState()
}

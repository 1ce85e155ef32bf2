package ru.tinkoff.mcp.fine.details.photo.licenseplate

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.InsufficientLicensePlateViewState

class `InsufficientLicensePlatePresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Gives a fresh InsufficientLicensePlateViewState, which replays commands to views that reattach.
     */
    override fun getViewState(): MvpViewState<out MvpView> = InsufficientLicensePlateViewState()
}

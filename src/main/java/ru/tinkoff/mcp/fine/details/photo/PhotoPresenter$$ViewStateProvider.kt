/*
 * Gives Moxy the view state for PhotoPresenter, a new ViolationPhotoViewState on each call.
 */
package ru.tinkoff.mcp.fine.details.photo

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.ViolationPhotoViewState

class `PhotoPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ViolationPhotoViewState()
    }
}

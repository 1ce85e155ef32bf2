/*
 * Gives Moxy a new SendFeedbackViewState each time a view state is requested for the feedback
 * presenter.
 */
package ru.tinkoff.mcp.more.writedevs

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.SendFeedbackViewState

open class `SendFeedbackPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return SendFeedbackViewState()
    }
}

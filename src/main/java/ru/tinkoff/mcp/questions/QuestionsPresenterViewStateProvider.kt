/*
 * Gives Moxy a new QuestionsViewState each time getViewState is called.
 */
package ru.tinkoff.mcp.questions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.QuestionsViewState

class `QuestionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return QuestionsViewState()
    }
}

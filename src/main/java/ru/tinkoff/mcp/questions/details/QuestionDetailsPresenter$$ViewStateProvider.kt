/*
 * Answers Moxy's request for the question details presenter's view state with a fresh
 * QuestionDetailsViewState on each call.
 */
package ru.tinkoff.mcp.questions.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ru.talrifen.cards.QuestionDetailsViewState

class `QuestionDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = QuestionDetailsViewState()
}

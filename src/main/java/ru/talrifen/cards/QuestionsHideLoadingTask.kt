/*
 * An RxJava Action hides progress by calling setProgressVisible(false) on the QuestionsPresenter's
 * view state.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action
import ru.tinkoff.mcp.questions.QuestionsPresenter

internal class QuestionsHideLoadingTask(private val owner: QuestionsPresenter) : Action {
    override fun run() {
        val viewState = owner.viewState
        viewState.setProgressVisible(false)
    }
}

/*
 * Action that hides the presenter's progress indicator through its view state when it runs.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action
import ru.tinkoff.mcp.questions.QuestionsPresenter

internal class QuestionsLoadFinishedTask(private val owner: QuestionsPresenter) : Action {
    override fun run() {
        owner.viewState.setProgressVisible(false)
    }
}

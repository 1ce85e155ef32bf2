package ru.talrifen.cards

import ru.tinkoff.mcp.questions.QuestionsPresenter

/**
 * Hides the progress indicator on the presenter's view state.
 */
internal class QuestionsHideLoadingTask(private val owner: QuestionsPresenter.b) : RunAction {
    override fun run() {
        val viewState = owner.presenter.viewState
        viewState.setProgressVisible(false)
    }
}

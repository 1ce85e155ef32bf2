/*
 * Maps raw questions to list rows through the presenter's questionModelTransformer, on whichever
 * thread calls call.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.questions.QuestionsPresenter

internal class QuestionListLoadCallable(
    private val presenter: QuestionsPresenter,
    private val questions: List<Question>
) : Callable<List<BaseListItem>> {

    /**
     * The mapping runs again on each call; nothing is cached.
     */
    override fun call(): List<BaseListItem> = presenter.questionModelTransformer.mapQuestions(questions)
}

/*
 * Defers turning a list of question categories into the presenter's models until call runs,
 * delegating to questionModelTransformer.mapCategories. Because call returns Any, callers must
 * cast the result.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable
import ru.tinkoff.mcp.questions.QuestionsPresenter

internal class QuestionsLoadCallable<V> : Callable<Any> {

    private val presenter: QuestionsPresenter
    private val questions: List<QuestionCategory>

    constructor(
        presenter: QuestionsPresenter,
        questions: List<QuestionCategory>
    ) {
        this.presenter = presenter
        this.questions = questions
    }

    override fun call(): Any {
        return presenter.questionModelTransformer.mapCategories(questions)
    }
}

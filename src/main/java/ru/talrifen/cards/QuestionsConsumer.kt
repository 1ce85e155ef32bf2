/*
 * Passes each accepted value, cast unchecked to a QuestionCategory list, to the use case's
 * questionsSubject through onSuccess, skipping a null subject.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionsConsumer<T>(val useCase: QuestionsUseCaseImpl) : Consumer<T> {
    override fun accept(t: T) {
        @Suppress("UNCHECKED_CAST")
        val questions: List<QuestionCategory> = t as List<QuestionCategory>
        useCase.questionsSubject?.onSuccess(questions)
    }
}

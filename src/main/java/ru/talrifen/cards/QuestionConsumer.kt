/*
 * Passes each received Question to the use case's questionSubject as its success value, dropping
 * it when the subject is null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionConsumer<T : Any>(
    private val useCase: QuestionsUseCaseImpl
) : Consumer<Question> {
    override fun accept(question: Question) {
        useCase.questionSubject?.onSuccess(question)
    }
}

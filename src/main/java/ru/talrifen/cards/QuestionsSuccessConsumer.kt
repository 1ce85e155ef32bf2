/*
 * Forwards a loaded question list to the use case's questionsListSubject. If that subject is null,
 * the list is silently dropped.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionsSuccessConsumer<T>(private val questionsUseCase: QuestionsUseCaseImpl) :
    Consumer<List<Question>> {
    override fun accept(questions: List<Question>) {
        questionsUseCase.questionsListSubject?.onSuccess(questions)
    }
}

/*
 * Logs a question load failure with the question id, then passes the error to questionSubject when
 * one exists, which terminates that subject.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionLoadErrorHandler<T>(private val questionsUseCase: QuestionsUseCaseImpl, private val questionId: String
) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        Logger.error(questionsUseCase.javaClass.name, "Failed to load question with id: $questionId", throwable)
        questionsUseCase.questionSubject?.onError(throwable)
    }
}

/*
 * Handles a failed load of question categories by logging it under the use case's full class name.
 * It then passes the same throwable to questionsSubject, so that subject's subscribers receive the
 * error.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

internal class QuestionCategoriesErrorHandler<T> : Consumer<Throwable> {

    private val questionsUseCase: QuestionsUseCaseImpl

    constructor(questionsUseCase: QuestionsUseCaseImpl) {
        this.questionsUseCase = questionsUseCase
    }

    override fun accept(throwable: Throwable) {
        Logger.error(
            questionsUseCase.javaClass.name,
            "Failed to load question categories", throwable
        )
        // If questionsSubject is null, only the log entry is made.
        questionsUseCase.questionsSubject?.onError(throwable)
    }
}

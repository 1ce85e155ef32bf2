/*
 * Logs a failed questions-list load and passes the error to the use case's subject, if one exists.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionsErrorHandler(
        private val useCase: QuestionsUseCaseImpl
) : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        Logger.e(useCase.javaClass.name, "Failed to load questions list", t)
        useCase.questionsListSubject?.onError(t)
    }
}

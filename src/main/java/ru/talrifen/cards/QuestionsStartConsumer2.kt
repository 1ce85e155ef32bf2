/*
 * Rx consumer that ignores its value and calls onStart on the use case's questions subject, if one
 * is set.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.functions.Consumer

class QuestionsStartConsumer2<T>(val useCase: QuestionsUseCaseImpl) : Consumer<Any> {

    override fun accept(vp: Any) {
        useCase.questionsListSubject?.onStart()
    }
}

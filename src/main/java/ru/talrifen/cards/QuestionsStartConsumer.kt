/*
 * Rx hook that, on subscription, hands the start to the use case's question subject.
 */
package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

/**
 * Consumer<Disposable> — вызывает [QuestionsUseCaseImpl.questionSubject].onStart(),
 * когда подписка на вопросы стартует.
 */
class QuestionsStartConsumer<T>(
    val useCase: QuestionsUseCaseImpl
) : Consumer<Disposable> {

    override fun accept(disposable: Disposable) {
        // The disposable is not used, and a null questionSubject makes the call do nothing.
        useCase.questionSubject?.let {
            it.onStart()
        }
    }
}

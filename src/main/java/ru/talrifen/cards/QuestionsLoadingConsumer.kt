/*
 * Rx subscribe hook that calls onStart on the use case's questions subject and does nothing when
 * that subject is null.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class QuestionsLoadingConsumer<T>(
        val useCase: QuestionsUseCaseImpl
) : Consumer<Disposable> {

    override fun accept(it: Disposable) {
        useCase.questionsSubject?.onStart()
    }
}

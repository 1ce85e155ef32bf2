package ru.talrifen.cards

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

/**
 * Signals the start of the fine-details questions load to questionsListSubject, if set.
 */
class FineDetailsLoadingConsumer(
    val useCase: QuestionsUseCaseImpl
) : Consumer<Disposable> {
    /**
     * The disposable is not used. Nothing happens while questionsListSubject is null.
     */
    override fun accept(disposable: Disposable) {
        useCase.questionsListSubject?.onStart()
    }
}

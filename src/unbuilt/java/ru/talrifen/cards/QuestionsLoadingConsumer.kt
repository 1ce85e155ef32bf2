package ru.talrifen.cards

import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

class QuestionsLoadingConsumer<T>(
        val useCase: QuestionsUseCaseImpl
) : bq1<vp1> {

    override fun accept(it: vp1) {
        // Safe call: nothing is signalled when the questions subject is not set yet.
        useCase.questionsSubject?.onStart()
    }
}

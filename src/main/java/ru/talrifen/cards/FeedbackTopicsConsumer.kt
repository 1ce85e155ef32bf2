/*
 * An Rx consumer that publishes received feedback topics to the use case, then publishes whether
 * the use case now has a valid topic.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCaseImpl
import io.reactivex.functions.Consumer

internal class FeedbackTopicsConsumer(useCase: SendFeedbackUseCaseImpl) : Consumer<SendFeedbackUseCase.FeedbackTopics> {
    val useCase = useCase

    override fun accept(t: SendFeedbackUseCase.FeedbackTopics) {
        useCase.topicsSubject.onNext(t)
        // This is emitted after the topics, so subscribers of both subjects see the new topics
        // before the validity result.
        useCase.isTopicValidSubject.onNext(Validation.toSingle(useCase.hasValidTopic()))
    }
}

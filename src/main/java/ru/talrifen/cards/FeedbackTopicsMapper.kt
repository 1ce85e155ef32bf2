/*
 * Maps a freshly loaded topic list to FeedbackTopics while keeping the selection. It reads the
 * currently selected topic from the use case's subject, which is null when the subject holds no
 * value, and lets the use case pick that topic or a default from the new list.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.feedback.FeedbackTopic
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCaseImpl
import io.reactivex.functions.Function

internal class FeedbackTopicsMapper(private val useCase: SendFeedbackUseCaseImpl) : Function<List<FeedbackTopic>, SendFeedbackUseCase.FeedbackTopics> {

    override fun apply(topics: List<FeedbackTopic>): SendFeedbackUseCase.FeedbackTopics {
        val currentTopic: FeedbackTopic? = useCase.topicsSubject.getValue()?.selected
        val selectedTopic: FeedbackTopic? = useCase.findTopicOrDefault(topics, currentTopic)
        return SendFeedbackUseCase.FeedbackTopics(topics, selectedTopic)
    }
}

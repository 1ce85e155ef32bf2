/*
 * RxJava four-argument combiner that packs the email, topics, message and length range, in that
 * order, into one aggregate for the feedback presenter.
 */
package ru.talrifen.cards

import io.reactivex.functions.Function4
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase
import ru.tinkoff.mcp.more.writedevs.SendFeedbackPresenter

class FeedbackCombiner :
    Function4<Optional<String>, SendFeedbackUseCase.FeedbackTopics, Optional<String>, IntRange, SendFeedbackPresenter.FeedbackDataAggregate> {

    override fun apply(
        email: Optional<String>,
        topics: SendFeedbackUseCase.FeedbackTopics,
        message: Optional<String>,
        length: IntRange
    ): SendFeedbackPresenter.FeedbackDataAggregate =
        SendFeedbackPresenter.FeedbackDataAggregate(email, topics, message, length)
}

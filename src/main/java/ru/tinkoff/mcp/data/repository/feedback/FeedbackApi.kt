package ru.tinkoff.mcp.data.repository.feedback

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET as GetRequest
import retrofit2.http.Query as QueryParam
import ru.tinkoff.mcp.domain.feedback.FeedbackTopic

interface FeedbackApi {

    @GetRequest("v1/feedback_email_topics")
    fun feedbackTopics(): EnvelopeCall<List<FeedbackTopic>>

    /**
     * Feedback is sent as query parameters of a GET request, so the message travels in the URL.
     */
    @GetRequest("v1/send_feedback_email")
    fun sendFeedback(
        @QueryParam("subject") subj: String,
        @QueryParam("email") email: String,
        @QueryParam("message") descr: String,
        @QueryParam("type") type: String
    ): EnvelopeCall<Unit>

    @GetRequest("v1/log")
    fun log(
        @QueryParam("message") message: String,
        @QueryParam("component") component: String,
        @QueryParam("level") level: String
    ): EnvelopeCall<Unit>
}

/*
 * Declares the Retrofit endpoints for loading feedback topics, sending a feedback email and
 * posting a log line. Each is a GET whose inputs travel as query parameters, and the response
 * comes back wrapped in EnvelopeCall.
 */
package ru.tinkoff.mcp.data.repository.feedback

import ru.talrifen.cards.EnvelopeCall
import retrofit2.http.GET
import retrofit2.http.Query
import ru.tinkoff.mcp.domain.feedback.FeedbackTopic

interface FeedbackApi {

    @GET("v1/feedback_email_topics")
    fun feedbackTopics(): EnvelopeCall<List<FeedbackTopic>>

    /**
     * Subject, email and the full message text are all encoded into the request URL as query
     * parameters.
     */
    @GET("v1/send_feedback_email")
    fun sendFeedback(
        @Query("subject") subj: String,
        @Query("email") email: String,
        @Query("message") descr: String,
        @Query("type") type: String
    ): EnvelopeCall<Unit>

    @GET("v1/log")
    fun log(
        @Query("message") message: String,
        @Query("component") component: String,
        @Query("level") level: String
    ): EnvelopeCall<Unit>
}

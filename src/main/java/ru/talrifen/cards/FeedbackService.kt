/*
 * Contract for sending a feedback message with subject, email and type.
 */
package ru.talrifen.cards

interface FeedbackService {

    fun sendFeedback(subject: String, email: String, message: String, type: String)
}

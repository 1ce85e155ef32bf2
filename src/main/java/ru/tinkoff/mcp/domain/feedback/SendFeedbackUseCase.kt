package ru.tinkoff.mcp.domain.feedback

import java.io.Serializable
import ru.talrifen.cards.StatefulComponent

interface SendFeedbackUseCase : StatefulComponent {

    /**
     * selected is null until a topic is chosen.
     */
    data class FeedbackTopics(val list: List<FeedbackTopic>, val selected: FeedbackTopic?) : Serializable

    sealed class ValidationResult {
        /**
         * Each flag reports one field, so the view can mark just the failing inputs.
         */
        class Invalid(
            val isNameValid: Boolean,
            val isTypeValid: Boolean,
            val isTextValid: Boolean
        ) : ValidationResult()

        object Valid : ValidationResult()
    }
}

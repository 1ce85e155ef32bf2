/*
 * Declares a feedback form: streams for the saved and entered message, the topic list and the
 * allowed message length. It also has validators for each field, topic selection, and a submit
 * that reports which fields failed. State can be saved and restored.
 */
package ru.tinkoff.mcp.domain.feedback

import io.reactivex.Observable
import io.reactivex.Single
import java.io.Serializable
import ru.talrifen.cards.Optional
import ru.talrifen.cards.StatefulComponent
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation

interface SendFeedbackUseCase : StatefulComponent {

    val messageObservable: Observable<Optional<String>>

    val topicsObservable: Observable<FeedbackTopics>

    val enteredMessageObservable: Observable<Optional<String>>

    val messageLengthRange: Observable<IntRange>

    fun submit(): Single<ValidationResult>

    fun saveState(): State

    fun restoreState(state: State?)

    fun validateEmail(email: String): Single<Validation>

    fun validateMessage(message: String): Single<Validation>

    fun selectTopic(topic: FeedbackTopic): Single<Validation>

    /**
     * selected is null until a topic is chosen.
     */
    data class FeedbackTopics(val list: List<FeedbackTopic>, val selected: FeedbackTopic?) : Serializable

    /**
     * submit gives Valid, or Invalid with one flag for each checked field, where false marks that
     * field as failing.
     */
    sealed class ValidationResult {
        class Invalid(
            val isNameValid: Boolean,
            val isTypeValid: Boolean,
            val isTextValid: Boolean
        ) : ValidationResult()

        object Valid : ValidationResult()
    }
}

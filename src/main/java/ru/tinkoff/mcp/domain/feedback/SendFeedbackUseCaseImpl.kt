/*
 * Drives a feedback form: each validate or select call records the user's input and its validity
 * in behavior subjects, and submit reads them to send feedback only when email, message and topic
 * all hold Valid. Topics come from the server through the inner provider, or from a three-item
 * default list when the request fails or returns nothing. After a successful send, the email is
 * written to key-value storage. saveState and restoreState copy the subjects to and from a plain
 * snapshot.
 */
package ru.tinkoff.mcp.domain.feedback

import ru.talrifen.cards.BaseUseCase
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.EmailValidator
import ru.talrifen.cards.FeedbackService
import ru.talrifen.cards.FeedbackTopicsConsumer
import ru.talrifen.cards.FeedbackTopicsMapper
import ru.talrifen.cards.KeyValueStorage
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import ru.talrifen.cards.Optional
import ru.talrifen.cards.PersonalInfoInteractor
import ru.talrifen.cards.PersonalInfoUseCase
import ru.talrifen.cards.PredicateAdapter
import io.reactivex.Scheduler
import ru.talrifen.cards.SendFeedbackCallable
import io.reactivex.Single
import ru.talrifen.cards.onNextOptional
import ru.talrifen.cards.valueOrNull
import ru.tinkoff.mcp.data.repository.feedback.FeedbackServiceImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase.FeedbackTopics
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase.ValidationResult

internal class SendFeedbackUseCaseImpl(
    private val feedbackService: FeedbackService,
    internal val personalInfoUseCase: PersonalInfoUseCase,
    internal val emailValidator: EmailValidator,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), SendFeedbackUseCase {

    private val unconfirmedEmailNotifier = UnconfirmedEmailNotifier()
    private val topicsProvider = FeedbackTopicsProvider()

    /**
     * Validation subjects start as an empty Optional, so submit treats a field as invalid until
     * its validate method has run.
     */
    internal val enteredEmailSubject = BehaviorSubject.create<Optional<String>>()
    internal val topicsSubject = BehaviorSubject.create<FeedbackTopics>()
    private val enteredMessageSubject = BehaviorSubject.createDefault(Optional<String>())
    internal val isEmailValidSubject = BehaviorSubject.createDefault(Optional<Validation>())
    internal val isTopicValidSubject = BehaviorSubject.createDefault(Optional<Validation>())
    private val isMessageValidSubject = BehaviorSubject.createDefault(Optional<Validation>())
    override val messageObservable: Observable<Optional<String>> = Observable.fromCallable(SendFeedbackCallable<Any>(this))
    /**
     * Checked at each subscription: once topicsSubject holds a value it is returned directly;
     * otherwise the provider runs again.
     */
    override val topicsObservable: Observable<FeedbackTopics> = Observable.defer<FeedbackTopics> {
        if (topicsSubject.hasValue()) topicsSubject else topicsProvider.topics
            .map(FeedbackTopicsMapper(this))
            .doOnNext(FeedbackTopicsConsumer(this))
    }
    override val messageLengthRange: Observable<IntRange> = Observable.just(MIN_FEEDBACK_LENGTH..MAX_FEEDBACK_LENGTH)
    override val enteredMessageObservable: Observable<Optional<String>> = enteredMessageSubject
    /**
     * A null string gives a null length, which is not in the range, so it fails.
     */
    private val messageValidator = PredicateAdapter { s ->
        s?.length in MIN_FEEDBACK_LENGTH..MAX_FEEDBACK_LENGTH
    }

    override fun submit(): Single<ValidationResult> {
        return Single.fromCallable {
            val email = enteredEmailSubject.value?.value
            val message = enteredMessageSubject.value?.value
            val topics = topicsSubject.value
            // Stops at the first field that is not Valid; the Invalid branch re-reads all three so
            // every failing field is reported.
            val validation = isValid(isEmailValidSubject)
                && isValid(isMessageValidSubject)
                && isValid(isTopicValidSubject)
            if (validation) {
                // checkNotNull throws when a value is missing, which fails the Single instead of
                // sending.
                feedbackService.sendFeedback(
                    checkNotNull(topics?.selected).name,
                    checkNotNull(email),
                    checkNotNull(message),
                    checkNotNull(topics?.selected).type
                )
                // Runs only after sendFeedback returns without throwing, so a failed send stores
                // nothing.
                unconfirmedEmailNotifier.storeUnconfirmedEmail(email!!)
                ValidationResult.Valid
            } else {
                // Email validity maps to isNameValid, topic to isTypeValid, message to
                // isTextValid.
                ValidationResult.Invalid(
                    isNameValid = isValid(isEmailValidSubject),
                    isTypeValid = isValid(isTopicValidSubject),
                    isTextValid = isValid(isMessageValidSubject)
                )
            }
        }
    }

    override fun saveState(): State {
        return StateImpl().apply {
            enteredEmail = enteredEmailSubject.value?.value
            enteredMessage = enteredMessageSubject.value?.value
            feedbackTopics = topicsSubject.value
            // True only when the subject holds Valid; an empty Optional, meaning never validated,
            // is saved as false.
            isEmailValid = isEmailValidSubject.valueOrNull() == Validation.Valid
            isMessageValid = isMessageValidSubject.valueOrNull() == Validation.Valid
            isTopicValid = isTopicValidSubject.valueOrNull() == Validation.Valid
        }
    }

    override fun restoreState(state: State?) {
        // Null and any other State implementation are ignored, leaving the subjects unchanged.
        if (state is StateImpl) {
            enteredMessageSubject.onNextOptional(state.enteredMessage)
            enteredEmailSubject.onNextOptional(state.enteredEmail)
            state.feedbackTopics?.let { topicsSubject.onNext(it) }
            isEmailValidSubject.onNext(Validation.toSingle(state.isEmailValid))
            isMessageValidSubject.onNext(Validation.toSingle(state.isMessageValid))
            isTopicValidSubject.onNext(Validation.toSingle(state.isTopicValid))
        }
    }

    override fun validateEmail(email: String): Single<Validation> {
        return Single.fromCallable {
            val isValid = Validation.fromBoolean(emailValidator.validate(email))
            enteredEmailSubject.onNextOptional(email)
            isEmailValidSubject.onNextOptional(isValid)
            isValid
        }
    }

    override fun validateMessage(message: String): Single<Validation> {
        return Single.fromCallable {
            // Length is checked on the trimmed text but the untrimmed text is stored; "short"
            // padded with spaces has length 5 after trimming and fails.
            val isValid = Validation.fromBoolean(messageValidator.test(message.trim()))
            enteredMessageSubject.onNextOptional(message)
            isMessageValidSubject.onNextOptional(isValid)
            isValid
        }
    }

    override fun selectTopic(topic: FeedbackTopic): Single<Validation> {
        return Single.fromCallable {
            // Topics must already be in topicsSubject; with no value the !! throws. The selection
            // is stored before it is checked.
            topicsSubject.onNext(topicsSubject.value!!.copy(selected = topic))
            val isValid = hasValidTopic()
            isTopicValidSubject.onNext(Validation.toSingle(isValid))
            // The invalid result is already published to isTopicValidSubject when this throws and
            // fails the Single.
            check(isValid) { "Unknown topic was selected" }
            Validation.fromBoolean(isValid)
        }
    }

    /**
     * False when no topics are set, the list is null, or the selection is not in the list.
     */
    internal fun hasValidTopic(): Boolean {
        val topics = topicsSubject.value
        return topics != null &&
            topics.list?.contains(topics.selected) == true
    }

    private fun isValid(subject: BehaviorSubject<Optional<Validation>>): Boolean {
        return subject.valueOrNull() == Validation.Valid
    }

    // Falls back to the "Предложения" topic when the given one is not in the list.
    internal fun findTopicOrDefault(list: List<FeedbackTopic>, topic: FeedbackTopic?): FeedbackTopic? {
        // A null topic is never in the list, so it always falls back; the result is null when no
        // entry has that name.
        if (!list.contains(topic)) {
            return list.firstOrNull { it.name == "Предложения" }
        }
        return topic
    }

    private class StateImpl : State {
        var enteredEmail: String? = null
        var enteredMessage: String? = null
        var feedbackTopics: FeedbackTopics? = null
        var isEmailValid: Boolean = true
        var isMessageValid: Boolean = true
        var isTopicValid: Boolean = true
    }

    private inner class UnconfirmedEmailNotifier {
        fun storeUnconfirmedEmail(email: String) {
            // Relies on personalInfoUseCase being a PersonalInfoInteractor whose repository is a
            // KeyValueStorage; any other type makes the cast throw.
            val personalInfoRepository = (personalInfoUseCase as PersonalInfoInteractor)
                .personalInfoRepository as KeyValueStorage
            personalInfoRepository.put(KEY_UNCONFIRMED_EMAIL, email)
        }
    }

    private inner class FeedbackTopicsProvider {
        /**
         * Every subscription repeats the request. The empty-list error and any request failure
         * both reach onErrorReturn, so subscribers get the server list or the defaults, never an
         * error.
         */
        val topics = Observable.fromCallable {
            with(feedbackService as FeedbackServiceImpl) {
                executeForPayload(api.feedbackTopics())
            }.ifEmpty { error("Server returned empty topics list") }
        }.onErrorReturn {
            Logger.error(
                javaClass.name,
                "Unable to get feedback topics, returning default list",
                it
            )
            defaultTopics()
        }

        private fun defaultTopics(): List<FeedbackTopic> {
            return listOf(
                FeedbackTopic("Проблемы в работе", "fines"),
                FeedbackTopic("Предложения", "fines"),
                FeedbackTopic("Другое", "fines")
            )
        }
    }

    private companion object {
        /**
         * Key under which submit stores the email after a successful send.
         */
        private const val KEY_UNCONFIRMED_EMAIL = "email_unconfirmed"
        private const val MIN_FEEDBACK_LENGTH = 10
        private const val MAX_FEEDBACK_LENGTH = 5000
    }
}

/*
 * Drives the feedback form. On the first attach it combines four use-case streams into one
 * aggregate (email, topics, message and allowed length range) and pushes these to the view. Later
 * message, email and topic input goes to the send-feedback use case for validation, and each
 * result updates the view. The loaded topics and length limit are kept as state, so enterMessage
 * and selectTopic depend on onDataLoaded having run first. Failed sends and failed loads both
 * report the error globally, log it and pass it to the base presenter.
 */
package ru.tinkoff.mcp.more.writedevs

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.FeedbackCombiner
import ru.talrifen.cards.FeedbackSentConsumer
import ru.talrifen.cards.FeedbackSuccessConsumer
import ru.talrifen.cards.Logger
import ru.talrifen.cards.Optional
import ru.talrifen.cards.SendFeedbackView
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.feedback.FeedbackTopic
import ru.tinkoff.mcp.domain.feedback.SendFeedbackUseCase

@InjectViewState
class SendFeedbackPresenter(
    val sendFeedbackUseCase: SendFeedbackUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<SendFeedbackView>(deauthorizeUserUseCase) {

    /**
     * Filled by onDataLoaded. selectTopic uses it to map a display name back to its topic, so it
     * must be loaded first.
     */
    var topics: List<FeedbackTopic> = emptyList()

    /** The message length range's upper end, kept from the loaded data for the counter as the message is entered. */
    var maxMessageLength: Int = 0

    init {
        // Registers the use case with the base presenter's children map under this key.
        children["send_feedback_use_case"] = sendFeedbackUseCase
    }

    // Runs [function] when the value is valid or nothing has been entered yet
    private fun Validation.invokeIfValid(value: String?, function: () -> Unit) {
        if (this === Validation.Valid || value == null || value.isEmpty()) {
            function()
        }
    }

    /**
     * Combined result of the initial load, delivered to onDataLoaded. length is the allowed
     * message length range.
     */
    class FeedbackDataAggregate(
        val email: Optional<String>,
        val topics: SendFeedbackUseCase.FeedbackTopics,
        val message: Optional<String>,
        val length: IntRange
    )

    override fun applyFirstAttach(isFirst: Boolean) {
        super.applyFirstAttach(isFirst)
        /**
         * Only the first attach starts the load, so later re-attaches of a view do not repeat it.
         */
        if (isFirst) {
            // combineLatest emits only after all four sources have emitted once, and firstOrError
            // keeps just that first combination. If a source completes without a value, the load
            // fails with NoSuchElementException and goes to onDataLoadedFailed. Work runs on the
            // io scheduler and results arrive on the main thread.
            val disposable = Observable.combineLatest(sendFeedbackUseCase.messageObservable,
                sendFeedbackUseCase.topicsObservable,
                sendFeedbackUseCase.enteredMessageObservable,
                sendFeedbackUseCase.messageLengthRange,
                FeedbackCombiner())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(FeedbackSentConsumer(this))
                .doOnSubscribe(FeedbackSuccessConsumer(this))
                .firstOrError()
            subscribeOnce(disposable, "loadData", ::onDataLoaded, ::onDataLoadedFailed)
        }
    }

    fun onDataLoaded(feedbackDataAggregate: FeedbackDataAggregate) {
        topics = feedbackDataAggregate.topics.list

        // Each optional part is shown only when present. An absent email or selected topic leaves
        // that view element untouched.
        feedbackDataAggregate.email.value?.let { email -> viewState.showTitle(email) }
        viewState.showCategories(feedbackDataAggregate.topics.list.map { it.name })
        feedbackDataAggregate.topics.selected?.name?.let { name -> viewState.showText(name) }
        // The counter shows the entered message's length out of the range's upper end.
        maxMessageLength = feedbackDataAggregate.length.last
        // With no message the counter starts at 0, e.g. 0 of 500 for a 1..500 range.
        viewState.showProgress(feedbackDataAggregate.message.value?.length ?: 0, maxMessageLength)
        feedbackDataAggregate.message.value?.let { message -> viewState.showMessage(message) }
    }

    fun enterMessage(message: String) {
        // The counter updates on every call, before validation and whether or not the text is
        // valid.
        viewState.showProgress(message.length, maxMessageLength)
        // Clears the indicator when the text is valid or empty. Invalid text leaves the view
        // unchanged.
        val disposable = sendFeedbackUseCase.validateMessage(message)
            .subscribe(Consumer{ (it.invokeIfValid(message) { viewState.setProgressVisible(false) } )})
        disposable.addToDisposables("enterMessage")
    }

    fun enterEmail(email: String) {
        // Same rule as for the message: valid or empty input clears the correction flag, and
        // invalid input changes nothing.
        val disposable = sendFeedbackUseCase.validateEmail(email)
            .subscribe(Consumer{ (it.invokeIfValid(email) { viewState.setCorrectionRequired(false) } )})
        disposable.addToDisposables("enterEmailEvent")
    }

    fun selectTopic(subject: String) {
        // first throws NoSuchElementException if no loaded topic has this name, e.g. before
        // onDataLoaded has filled topics.
        val disposable = sendFeedbackUseCase
            .selectTopic(topics.first { it.name == subject })
            .subscribe(Consumer { viewState.setButtonEnabled(false)},
                Consumer { if (it != null) viewState.setButtonEnabled(true) })
        disposable.addToDisposables("selectTopic")
    }

    fun onSendError(error: Throwable) {
        // Sent first to RxJava's global error handler, then logged, then passed to the base
        // presenter's shared error handling.
        RxJavaPlugins.onError(error)
        Logger.error(SendFeedbackPresenter::class.java.name, "Send feedback failed", error)
        handleError(error)
    }

    fun onSendComplete(validation: SendFeedbackUseCase.ValidationResult) {
        when (validation) {
            is SendFeedbackUseCase.ValidationResult.Valid -> {
                // A fully valid send hides the keyboard and then closes the form.
                viewState.hideKeyboard()
                viewState.close()
            }
            is SendFeedbackUseCase.ValidationResult.Invalid -> {
                // Each view flag is the negation of a validity flag. For example, isNameValid =
                // false gives setCorrectionRequired(true), and a valid part clears its flag.
                viewState.setCorrectionRequired(validation.isNameValid.not())
                viewState.setButtonEnabled(!validation.isTypeValid)
                viewState.setProgressVisible(validation.isTextValid.not())
            }
        }
    }

    fun onDataLoadedFailed(error: Throwable) {
        // Same reporting sequence as onSendError, used for the initial data load.
        RxJavaPlugins.onError(error)
        Logger.error(SendFeedbackPresenter::class.java.name, "initial Feedback data loading failed", error)
        handleError(error)
    }
}

/*
 * Loads questions through the questions manager and routes each outcome to consumer and
 * error-handler objects built around this instance. A mutable state object records the question
 * type and any selected question. Callers set it first, with updateQuestionsType or
 * selectQuestion, and then call loadQuestions. That call either returns a question already held,
 * fetches one by id, or fetches a list for the chosen type. Each fetch subscribes on the work
 * scheduler, delivers on the post-execution scheduler and registers its Disposable with the base
 * class.
 */
package ru.tinkoff.mcp.domain.questions

import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.FineDetailsLoadingConsumer
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.LoadQuestionsUseCase
import ru.talrifen.cards.QuestionCategory
import ru.talrifen.cards.QuestionCategoriesErrorHandler
import ru.talrifen.cards.QuestionConsumer
import ru.talrifen.cards.QuestionLoadErrorHandler
import ru.talrifen.cards.QuestionsConsumer
import ru.talrifen.cards.QuestionsErrorHandler
import ru.talrifen.cards.QuestionsLoadingConsumer
import ru.talrifen.cards.QuestionsManager
import ru.talrifen.cards.QuestionsStartConsumer
import ru.talrifen.cards.QuestionsSuccessConsumer
import io.reactivex.Scheduler
import ru.talrifen.cards.VehicleAssetContract
import ru.talrifen.cards.StatefulQuestionsUseCase
import ru.tinkoff.mcp.domain.common.State

class QuestionsUseCaseImpl(
    val loadQuestionsUseCase: LoadQuestionsUseCase,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), VehicleAssetContract, StatefulQuestionsUseCase {

    /**
     * Public callback slots for category lists, question lists and a single question; each may be
     * null, and this class calls only questionSubject directly, through ?., so nothing happens
     * while it is unset.
     */
    var questionsSubject: LoadCallback<List<QuestionCategory>>? = null
    var questionsListSubject: LoadCallback<List<Question>>? = null
    var questionSubject: LoadCallback<Question>? = null

    /**
     * Volatile so a state object swapped in on one thread is seen by loads on another; it starts
     * with no type and no selection.
     */
    @Volatile
    private var state: StateImpl = StateImpl()

    /**
     * A null state is ignored and the current one kept; a non-null state that is not a StateImpl
     * makes the cast throw ClassCastException.
     */
    override fun setState(state: State?) {
        if (state != null) {
            this.state = state as StateImpl
        }
    }

    override fun getState(): State = state

    /**
     * A selection beats the type. Example: selectedQuestionId "42" with selectedQuestion null and
     * type HELP fetches question 42 by id, not the help list. With both selection fields null and
     * type FINE_DETAILS, the fine-details list is loaded.
     */
    fun loadQuestions() {
        if (state.selectedQuestion != null || state.selectedQuestionId != null) {
            val selectedQuestion = state.selectedQuestion
            if (selectedQuestion != null) {
                questionSubject?.onSuccess(
                    selectedQuestion
                )
            } else {
                handleSelectedQuestion()
            }
        } else {
            if (state.questionsType == QuestionsType.HELP) {
                loadQuestionsList()
            } else if (state.questionsType == QuestionsType.FINE_DETAILS) {
                loadQuestionsListForFineDetails()
            } else {
                IllegalStateException("questionId or questionType should not be null")
            }
        }
    }

    /**
     * This affects loading only while nothing is selected, because loadQuestions checks the
     * selection first.
     */
    fun updateQuestionsType(questionsType:QuestionsType){
        state.questionsType = questionsType
    }

    /**
     * Clears any held question so the next loadQuestions fetches this id instead of returning the
     * earlier selection.
     */
    fun selectQuestion(questionId:String){
        state.selectedQuestion = null
        state.selectedQuestionId = questionId
    }



    private fun handleSelectedQuestion() {
        // Called only from loadQuestions after a null selectedQuestion, so the id check guards the
        // remaining case. The cast requires loadQuestionsUseCase to also implement
        // QuestionsManager.
        val questionId = state.selectedQuestionId ?: throw IllegalArgumentException("No question selected")
        (loadQuestionsUseCase as QuestionsManager).getQuestionById(questionId)
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe(QuestionsStartConsumer<Any>(this))
            .subscribe(
                QuestionConsumer<Any>(this),
                QuestionLoadErrorHandler<Any>(this, questionId)
            )
            .also { addDisposable(it) }
    }

    /**
     * Loads help categories. The loading consumer runs on subscribe, success goes to
     * QuestionsConsumer and failure to QuestionCategoriesErrorHandler, and the subscription is
     * passed to addDisposable.
     */
    private fun loadQuestionsList() {
        (loadQuestionsUseCase as QuestionsManager).questions()
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe(QuestionsLoadingConsumer<Any>(this))
            .subscribe(
                QuestionsConsumer<List<QuestionCategory>>(this),
                QuestionCategoriesErrorHandler<Any>(this))
            .also { addDisposable(it) }
    }

    /**
     * Same pipeline as loadQuestionsList, but built on fineDetailsQuestions with the fine-details
     * loading, success and error objects.
     */
    private fun loadQuestionsListForFineDetails() {
        (loadQuestionsUseCase as QuestionsManager).fineDetailsQuestions()
            .subscribeOn(threadScheduler)
            .observeOn(postExecutionThread)
            .doOnSubscribe(FineDetailsLoadingConsumer(this))
            .subscribe(
                QuestionsSuccessConsumer<Any>(this),
                QuestionsErrorHandler(this)
            )
            .also { addDisposable(it) }
    }

    /**
     * Mutable holder exchanged through getState and setState; getState returns this same object,
     * so changes made through it reach the use case directly.
     */
    class StateImpl : State {
        var questionsType: QuestionsType? = null
        var selectedQuestionId: String? = null
        var selectedQuestion: Question? = null
    }
}

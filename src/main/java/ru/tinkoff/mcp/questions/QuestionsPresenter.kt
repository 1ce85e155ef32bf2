/*
 * Drives the help questions list. On first attach it installs two load callbacks on the concrete
 * use case, one for question categories and one for a flat question list, and starts loading only
 * when children are being created. Each callback shows progress on start and hides it on error. On
 * success it runs a callable over the data on the io scheduler and delivers the result on the main
 * thread, keeping the subscription in the presenter's disposables. Selecting a question writes it
 * into the use case state and then tells the view to open the details.
 */
package ru.tinkoff.mcp.questions

import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.QuestionsView
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.QuestionCategory
import ru.talrifen.cards.QuestionItem
import ru.talrifen.cards.QuestionListLoadCallable
import ru.talrifen.cards.QuestionListMapper
import ru.talrifen.cards.QuestionListResultConsumer
import ru.talrifen.cards.QuestionsErrorConsumer
import ru.talrifen.cards.QuestionsHideLoadingTask
import ru.talrifen.cards.QuestionsLoadCallable
import ru.talrifen.cards.QuestionsLoadErrorConsumer
import ru.talrifen.cards.QuestionsLoadFinishedTask
import ru.talrifen.cards.QuestionsResultConsumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import ru.talrifen.cards.StatefulQuestionsUseCase
import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

@InjectViewState
class QuestionsPresenter(val questionsUseCase: StatefulQuestionsUseCase,
                         val questionModelTransformer: QuestionListMapper,
                         deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<QuestionsView>(deauthorizeUserUseCase) {

    init {
        children["questions_use_case"] = questionsUseCase
    }

    override fun onPresenterReady() {
        // The presenter already holds its dependencies, so the component that provided it is
        // released once the presenter is ready.
        AppUtils.releaseComponent(AppUtils.questionsComponent())
    }

    override fun applyFirstAttach(createChildren: Boolean) {
        // The callbacks are replaced on each first attach, before any load is started below, so a
        // load never reports to the old callbacks.
        super.applyFirstAttach(createChildren)
        (questionsUseCase as QuestionsUseCaseImpl).questionsSubject = object : LoadCallback<List<QuestionCategory>> {
            override fun onError(error: Throwable) {
                // An error only hides the progress; no error is shown to the user here.
                viewState.setProgressVisible(false)
            }

            override fun onStart() {
                viewState.setProgressVisible(true)
            }

            override fun onSuccess(data: List<QuestionCategory>) {
                // The callable runs on the io thread, and its result reaches
                // QuestionsResultConsumer on the main thread. The finally task runs on both
                // success and failure.
                addToDisposables(Single.fromCallable(QuestionsLoadCallable<Any>(this@QuestionsPresenter, data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(QuestionsLoadFinishedTask(this@QuestionsPresenter))
                    .subscribe(QuestionsResultConsumer(this@QuestionsPresenter), QuestionsErrorConsumer<Any>(this@QuestionsPresenter)))
            }
        }

        (questionsUseCase as QuestionsUseCaseImpl).questionsListSubject = object : LoadCallback<List<Question>> {
            override fun onError(error: Throwable) {
                viewState.setProgressVisible(false)
            }

            override fun onStart() {
                viewState.setProgressVisible(true)
            }

            override fun onSuccess(data: List<Question>) {

                // Same thread hop as the category path, using the list-specific callable,
                // consumers and finally task.
                addToDisposables (
                    Single.fromCallable(QuestionListLoadCallable(this@QuestionsPresenter, data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(QuestionsHideLoadingTask(this@QuestionsPresenter))
                    .subscribe(QuestionListResultConsumer(this@QuestionsPresenter), QuestionsLoadErrorConsumer(this@QuestionsPresenter))
                )
            }
        }

        // When createChildren is false, the callbacks are installed but no load is started here.
        if (createChildren) {
            (questionsUseCase as QuestionsUseCaseImpl).loadQuestions()
        }
    }

    fun onQuestionSelected(questionItem: QuestionItem) {
        val question = questionItem.question
        (questionsUseCase.getState() as QuestionsUseCaseImpl.StateImpl).apply {
            selectedQuestion = question
            selectedQuestionId = question.id
        }
        // In the activity, showRetry opens the question details screen.
        viewState.showRetry()
    }
}

/*
 * Loads the selected question through StatefulQuestionsUseCase and routes links tapped in its
 * content. Each attach installs a LoadCallback on the use case that toggles loading and either
 * shows the content or passes the error to handleError, but only the first attach starts the load.
 * shouldReleaseGraphOnClose, set by the activity, decides in onPresenterReady between releasing
 * questionDetailsComponent and clearing the selected question from the use case state.
 */
package ru.tinkoff.mcp.questions.details

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.QuestionDetailsView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.StatefulQuestionsUseCase
import ru.tinkoff.mcp.domain.questions.Question
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl

@InjectViewState
class QuestionDetailsPresenter(val questionsUseCase: StatefulQuestionsUseCase,
							   deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<QuestionDetailsView>(deauthorizeUserUseCase) {

	var shouldReleaseGraphOnClose = false

	init {
		children["questions_use_case"] = questionsUseCase
	}

	override fun applyFirstAttach(firstAttach: Boolean) {
		super.applyFirstAttach(firstAttach)
		val questionsUseCase = questionsUseCase
		(questionsUseCase as QuestionsUseCaseImpl).questionSubject = object : LoadCallback<Question> {
			override fun onStart() {
				viewState.setLoading(true)
			}

			override fun onSuccess(data: Question) {
				viewState.setLoading(false)
				viewState.showMessage(data.content)
			}

			override fun onError(error: Throwable) {
				viewState.setLoading(false)
				handleError(error)
			}
		}
		// Later attaches only rebind the callback and do not reload.
		if (firstAttach) {
			questionsUseCase.loadQuestions()
		}
	}

	fun handleUrl(url: String) {
		if (url.startsWith("https")) {
			viewState.showErrorMessage(url)
		} else {
			AppUtils.releaseComponent(AppUtils.questionDetailsComponent)
			viewState.showPaymentUrl(url)
		}
	}

	override fun onPresenterReady() {
		// When the flag is false, the component is kept and only the selection is reset; both
		// casts throw if the state is not StateImpl.
		if (shouldReleaseGraphOnClose) {
			AppUtils.releaseComponent(AppUtils.questionDetailsComponent)
		}
		else {
			(questionsUseCase.getState() as QuestionsUseCaseImpl.StateImpl).selectedQuestion = null
			(questionsUseCase.getState() as QuestionsUseCaseImpl.StateImpl).selectedQuestionId = null
		}
	}
}

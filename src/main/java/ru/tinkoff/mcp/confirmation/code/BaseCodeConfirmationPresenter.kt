/*
 * Base presenter for entering a confirmation code. On every attach it wires three callbacks into
 * the use case. The code-request listener switches loading and the countdown on the view and
 * passes failures to onConfirmationFailed. The result listener turns confirmation outcomes into
 * dialogs. The login callback passes a received code to onCodeReceived. Only on the first attach
 * does it attach the confirmation handler and show the code length, and clearing the presenter
 * cancels the confirmation.
 */
package ru.tinkoff.mcp.confirmation.code

import io.reactivex.functions.Cancellable
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.CodeConfirmationUseCase
import ru.talrifen.cards.ConfirmationBasePresenter
import ru.talrifen.cards.ConfirmationResultListener
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.CodeConfirmationListener
import ru.talrifen.cards.BaseCodeConfirmationView
import ru.tinkoff.mcp.domain.confirmation.CodeConfirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException

abstract class BaseCodeConfirmationPresenter<V : BaseCodeConfirmationView>(
	val confirmationUseCase: CodeConfirmationUseCase,
	deauthorizeUserUseCase: DeauthorizeUserUseCase
) : ConfirmationBasePresenter<CodeConfirmation, V>(deauthorizeUserUseCase) {

	init {
		children["code_confirmation_use_case"] = confirmationUseCase
	}

	/**
	 * The default timer does nothing when cancelled, and subclasses may override it with a real
	 * countdown.
	 */
	open val codeTimer: Cancellable = Cancellable {}

	/**
	 * The listeners are replaced on every attach, but the handler is attached only when
	 * isFirstAttach is true, so it is not attached again on later attaches.
	 */
	override fun applyFirstAttach(isFirstAttach: Boolean) {
		super.applyFirstAttach(isFirstAttach)
		confirmationUseCase.view = object : CodeConfirmationListener {
			// These callbacks cast the presenter to CodeConfirmationPresenter, so they need that
			// runtime type, or the cast throws ClassCastException.
			override fun onStart() {
				(this@BaseCodeConfirmationPresenter as CodeConfirmationPresenter).viewState.setVisible(false)
				(this@BaseCodeConfirmationPresenter as CodeConfirmationPresenter).viewState.setLoading(true)
			}

			// When the code request succeeds, loading ends and a countdown starts with the value
			// 60.
			override fun onSuccess() {
				(this@BaseCodeConfirmationPresenter as CodeConfirmationPresenter).viewState.setLoading(false)
				(this@BaseCodeConfirmationPresenter as CodeConfirmationPresenter).startCountdown(60)
			}

			override fun onError(error: Throwable) {
				onConfirmationFailed(error)
			}
		}
		confirmationUseCase.presenter = object : ConfirmationResultListener {
			// Failed confirmations and other errors both go through handleError, but they open
			// different dialogs: showConfirmationErrorDialog here and showConfirmDialog below.
			override fun onFailed(e: FailedConfirmationException) {
				handleError(e) { isRetryable, userFriendlyMessage, trackingId ->
					viewState.showConfirmationErrorDialog(isRetryable, userFriendlyMessage, trackingId)
				}
			}
			override fun onStart() {
				viewState.showLoading()
			}
			override fun onSuccess() {
				viewState.setCompleted(true)
			}
			override fun onError(e: Throwable) {
				handleError(e) { isRetryable, userFriendlyMessage, trackingId ->
					viewState.showConfirmDialog(isRetryable, userFriendlyMessage, trackingId)
				}
			}
			override fun onConfirmed() {
				viewState.hideDialog()
				viewState.showInvalidCodeDialog()
			}
		}
		// Only success is handled, so a failed or starting code fetch leaves the view unchanged.
		confirmationUseCase.loginCallback = object : LoadCallback<String> {
			override fun onStart() {
			}
			override fun onSuccess(result: String) {
				onCodeReceived(result)
			}
			override fun onError(e: Throwable) {
			}
		}
		if (isFirstAttach) {
			confirmationUseCase.attachHandler(confirmationHandler)
			viewState.showPaymentCount(confirmationUseCase.state.confirmation.codeLength)
		}
		// Runs on every attach, so a code already held in the use-case state is shown again, and a
		// null code shows nothing.
		confirmationUseCase.state.confirmationCode?.let { code ->
			viewState.showMessage(code)
		}
	}

	abstract fun onCodeReceived(code: String)

	abstract fun onConfirmationFailed(error: Throwable)

	fun submitCode(code: String) {
		confirmationUseCase.submitCode(code)
	}

	override fun onCleared() {
		confirmationUseCase.cancelConfirmation()
	}

	open fun clearCode() {
		viewState.showMessage("")
	}

	/**
	 * Both the title and the message are built from the same exception.
	 */
	open fun showResendUnavailable(error: ResendConfirmationCodeUnavailableException) {
		viewState.showErrorMessage(
			AppUtils.resendTitle(error),
			AppUtils.resendMessage(error)
		)
	}

	companion object {

		/**
		 * Hides any open dialog first, so that only the error dialog opened by showMethod stays on
		 * screen. It then takes the retry flag, the readable message and the tracking id from the
		 * exception.
		 */
		private fun <V : BaseCodeConfirmationView> BaseCodeConfirmationPresenter<V>.handleError(
			e: Throwable,
			showMethod: (isRetryable: Boolean, userFriendlyMessage: String, trackingId: String) -> Unit,
		) {
			viewState.hideDialog()
			val isRetryable = AppUtils.isRetryable(e)
			val userMessage = AppUtils.userFriendlyMessage(e)
			val trackingId = AppUtils.trackingId(e)
			showMethod(isRetryable, userMessage, trackingId)
		}
	}
}

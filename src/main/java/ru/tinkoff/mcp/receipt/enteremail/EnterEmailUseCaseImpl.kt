/*
 * Keeps the email being typed, plus a flag for whether the stored-email lookup has finished, in a
 * StateImpl that setState can replace. Validity is recomputed by EmailValidator on every read of
 * isEmailValid. loadPrefilledEmail fetches the stored email from PersonalInfoUseCase once, and
 * saveEmail writes it back. Results go to the nullable listener and callback set by the presenter,
 * and events that arrive with no listener set are dropped.
 */
package ru.tinkoff.mcp.receipt.enteremail

import io.reactivex.Maybe
import io.reactivex.Scheduler
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.EnterEmailUseCase
import ru.talrifen.cards.EmailValidationListener
import ru.talrifen.cards.EmailValidator
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.PersonalInfoUseCase
import ru.tinkoff.mcp.domain.common.State

class EnterEmailUseCaseImpl(private val personalInfoUseCase: PersonalInfoUseCase,
							private val emailValidator: EmailValidator,
							threadScheduler: Scheduler,
							postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), EnterEmailUseCase {

	/**
	 * The Rx lambdas read this field when they run, so if setState swaps the object mid-load, the
	 * result is written into the new state.
	 */
	@Volatile
	private var state = StateImpl()

	private var validationListener: EmailValidationListener? = null
	private var prefilledEmailCallback: LoadCallback<String?>? = null

	override fun getState(): State {
		return state
	}

	/**
	 * A null state is ignored; any non-StateImpl state throws ClassCastException.
	 */
	override fun setState(state: State?) {
		if (state != null) {
			this.state = state as StateImpl
		}
	}

	override val enteredEmail: String?
		get() = state.enteredEmail

	/**
	 * The validator may receive null when nothing has been typed or loaded.
	 */
	override val isEmailValid: Boolean
		get() = emailValidator.isValid(state.enteredEmail)

	override fun loadPrefilledEmail() {
		// doOnTerminate sets the flag after success, empty or error, so a failed lookup is never
		// retried.
		if (state.isPrefilledEmailLoadingComplete) {
			return
		}
		// fromCallable completes empty when getEmail returns null, so the third lambda reports
		// onSuccess(null); a value overwrites enteredEmail before onSuccess is called.
		addDisposable(Maybe.fromCallable { personalInfoUseCase.getEmail() }
				.subscribeOn(threadScheduler)
				.observeOn(postExecutionThread)
				.doOnSubscribe { prefilledEmailCallback?.onStart() }
				.doOnTerminate { state.isPrefilledEmailLoadingComplete = true }
				.subscribe(
						{ email ->
							state.enteredEmail = email
							prefilledEmailCallback?.onSuccess(email)
						},
						{ error -> prefilledEmailCallback?.onError(error) },
						{ prefilledEmailCallback?.onSuccess(null) }
				)
		)
	}

	override fun updateEmail(email: String) {
		state.enteredEmail = email
		if (isEmailValid) {
			validationListener?.onEmailValid()
		} else {
			validationListener?.onEmailInvalid()
		}
	}

	override fun saveEmail() {
		if (!isEmailValid) {
			// The presenter checks isEmailValid first, so this throw is reached only when
			// saveEmail is called directly with invalid input.
			throw IllegalStateException("Entered email should be valid to save.")
		}
		personalInfoUseCase.saveEmail(checkNotNull(state.enteredEmail))
	}

	override fun setValidationListener(validationListener: EmailValidationListener?) {
		this.validationListener = validationListener
	}

	override fun setPrefilledEmailCallback(prefilledEmailCallback: LoadCallback<String?>?) {
		this.prefilledEmailCallback = prefilledEmailCallback
	}

	class StateImpl : State {
		/**
		 * This field holds either the typed text or the prefilled email, whichever was written
		 * last.
		 */
		var enteredEmail: String? = null
		var isPrefilledEmailLoadingComplete: Boolean = false
	}
}

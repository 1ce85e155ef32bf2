/*
 * Connects the email screen to EnterEmailUseCase. Each attach installs a validation listener and a
 * prefilled-email callback; the first attach also restores any email already entered and asks for
 * the stored one. Typing only clears the error once the text becomes valid, and the error is
 * raised only by onGetReceiptClicked.
 */
package ru.tinkoff.mcp.receipt.enteremail

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.EnterEmailUseCase
import ru.talrifen.cards.EmailValidationListener
import ru.talrifen.cards.EnterEmailView
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.DeauthorizeUserUseCase

@InjectViewState
class EnterEmailPresenter(
		val enterEmailUseCase: EnterEmailUseCase,
		deauthorizeUserUseCase: DeauthorizeUserUseCase) : BasePresenter<EnterEmailView>(deauthorizeUserUseCase) {

	init {
		children["enter_email_use_case"] = enterEmailUseCase
	}

	override fun applyFirstAttach(firstAttach: Boolean) {
		super.applyFirstAttach(firstAttach)
		val useCase = enterEmailUseCase
		useCase.setValidationListener(object : EmailValidationListener {
			override fun onEmailValid() {
				viewState.setEmailInvalid(false)
			}

			// Left empty, so no error appears while the user is still typing.
			override fun onEmailInvalid() {

			}
		})

		enterEmailUseCase.setPrefilledEmailCallback(object : LoadCallback<String?> {
			override fun onStart() {

			}

			override fun onSuccess(email: String?) {
				// A null result means no stored email was found, so the field keeps its current
				// text.
				if (email != null) {
					viewState.setEmailText(email)
				}
			}

			override fun onError(error: Throwable) {

			}
		})
		if (firstAttach) {
			// If the prefilled load already completed earlier, loadPrefilledEmail returns at once
			// and this restore is the only value shown.
			useCase.enteredEmail?.let { viewState.setEmailText(it) }
			useCase.loadPrefilledEmail()
		}
	}

	fun onGetReceiptClicked() {
		if (enterEmailUseCase.isEmailValid) {
			enterEmailUseCase.saveEmail()
			// checkNotNull throws IllegalStateException if validation passed while no email is
			// stored.
			viewState.returnEmail(checkNotNull(enterEmailUseCase.enteredEmail))
		} else {
			viewState.setEmailInvalid(true)
		}
	}

	fun onEmailEntered(email: String) {
		enterEmailUseCase.updateEmail(email)
	}

}

/*
 * Base presenter for loop confirmation screens that connects a LoopConfirmationUseCase to the
 * view. The use case is registered as a child when the presenter is built. Each call to
 * applyFirstAttach installs a new result callback and resend listener that act on the current
 * viewState. Only on the first attach does it also attach the shared confirmationHandler and show
 * any stored confirmation value as a toast. Clearing resets the stored value and declines the use
 * case's handler. Subclasses supply onResend.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.confirmation.loop.LoopConfirmationPresenter
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.confirmation.LoopConfirmation

abstract class BaseLoopConfirmationPresenter<V : LoopConfirmationView>(
    val confirmationUseCase: LoopConfirmationUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : ConfirmationBasePresenter<LoopConfirmation, V>(deauthorizeUserUseCase) {

    init {
        children["loop_confirmation_use_case"] = confirmationUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        confirmationUseCase.callback = object : ConfirmationResultListener {
            override fun onStart() = viewState.showProgress()

            override fun onSuccess() = viewState.setAuthorized(true)

            override fun onFailed(ex: FailedConfirmationException) = handleFailure(ex)

            override fun onError(error: Throwable) = handleFailure(error)

            // onConfirmed takes the same path as the failures, with a null error: progress is
            // hidden and handleError receives null.
            override fun onConfirmed() = handleFailure(null)

            private fun handleFailure(error: Throwable?) {
                viewState.hideProgress()
                handleError(error)
            }
        }
        confirmationUseCase.listener = object : ConfirmationListener {
            override fun onResendRequested() = onResend()

            // Only the concrete loop confirmation screen's view handles this
            override fun onResendBlocked() =
                (this@BaseLoopConfirmationPresenter as LoopConfirmationPresenter).viewState.setResendEnabled(false)
        }

        if (firstAttach) {
            confirmationUseCase.attachHandler(confirmationHandler)
            // A toast appears only when a value is stored; a null value shows nothing.
            confirmationUseCase.shownConfirmationValue?.run { viewState.showToast(this) }
        }
    }

    fun submitValue(value: String) = confirmationUseCase.submitValue(value)

    abstract fun onResend()

    override fun onCleared() {
        confirmationUseCase.run {
            setShownConfirmationValue(null)
            handler.decline()
        }
    }
}

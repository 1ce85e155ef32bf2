/*
 * Forwards confirmation-flow events to the switch-authorize presenter's view. onStart shows
 * progress and onSuccess shows success, while every other event first hides progress. onConfirmed
 * then clears the use case's callback and attached view before showing the confirmation handler.
 * The remaining events end in presenter.handleError, either with the error they received or with
 * an UnsupportedOperationException carrying a fixed message.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.subscription.SwitchAuthorizeChannelConfirmationHandler

class SwitchAuthorizeConfirmationCallback(
    val presenter: SwitchAuthorizePresenter
) : ConfirmationCallback {

    override fun onStart() {
        presenter.viewState.showProgress()
    }

    override fun onCompleted() {
        presenter.viewState.hideProgress()
        // A completion that has no confirmation is passed to the presenter as an error, not as a
        // success.
        presenter.handleError(UnsupportedOperationException("Documents count should be ignored during auth phase."))
    }

    override fun onReset() {
        presenter.viewState.hideProgress()
        presenter.handleError(UnsupportedOperationException("User confirmation can't be requested"))
    }

    override fun onSuccess() {
        presenter.viewState.showSuccess(true)
    }

    override fun onError(error: Throwable) {
        presenter.viewState.hideProgress()
        presenter.handleError(error)
    }

    override fun onPrepared() {
        presenter.viewState.hideProgress()
        presenter.handleError(UnsupportedOperationException("User confirmation can't be requested"))
    }

    override fun onCancelled() {
        presenter.viewState.hideProgress()
        presenter.handleError(UnsupportedOperationException("ConfirmationCodeInvalid"))
    }

    override fun onConfirmationFailed(error: FailedConfirmationException) {
        presenter.viewState.hideProgress()
        presenter.handleError(UnsupportedOperationException("ConfirmationFailed"))
    }

    override fun onConfirmed(confirmation: Confirmation) {
        presenter.viewState.hideProgress()

        // The cast throws ClassCastException if the presenter holds a different use case
        // implementation.
        val useCase = presenter.useCase as SwitchAuthorizeChannelUseCaseImpl
        useCase.callback = null
        useCase.attachView(null)
        presenter.viewState.showConfirmation(SwitchAuthorizeChannelConfirmationHandler(confirmation))
    }
}

/*
 * Presenter for 3-D Secure confirmation screens. It passes the PaRes and the transaction status to
 * the confirmation use case and turns the use case's callbacks into view commands. On first view
 * attach it registers a result listener, sets itself as the use case's listener and starts
 * handling with confirmationHandler. These casts expect the injected use case to be both a
 * BaseThreeDSConfirmtionUseCaseImpl and a ThreeDSecureConfirmationUseCaseImpl.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.confirmation.ThreeDSecureConfirmation
import ru.tinkoff.mcp.domain.confirmation.threeds.BaseThreeDSConfirmtionUseCaseImpl

abstract class BaseThreeDSecurePresenter<T : ThreeDSConfirmationView>(
        val confirmationUseCase: BaseThreeDSecureConfirmationUseCase,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : ConfirmationBasePresenter<ThreeDSecureConfirmation, T>(deauthorizeUserUseCase), ThreeDSConfirmationContract.Listener {

    fun submitPaRes(paRes: String) {
        (confirmationUseCase as BaseThreeDSConfirmtionUseCaseImpl).submitPaRes(paRes)
    }

    fun submitTransactionStatus(transactionStatus: String) {
        (confirmationUseCase as BaseThreeDSConfirmtionUseCaseImpl).submitTransactionStatus(transactionStatus)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        confirmationUseCase.setViewListener(object : ConfirmationResultListener {
            override fun onStart() {
                viewState.showEmpty()
            }

            override fun onSuccess() {
                viewState.setAuthorized(true)
            }

            override fun onConfirmed() {
                // onConfirmed goes through the error path with a plain Exception, which is not a
                // network error, so the view gets setAuthorized(false).
                handleError(Exception())
            }

            override fun onFailed(e: FailedConfirmationException) {
                handleError(e)
            }

            override fun onError(error: Throwable) {
                handleError(error)
            }

            private fun handleError(throwable: Throwable) {
                // A network failure keeps the screen open with a network error; any other failure
                // reports not authorized.
                if (AppUtils.isNetworkError(throwable)) {
                    viewState.showNetworkError()
                } else {
                    viewState.setAuthorized(false)
                }
            }
        })
        (confirmationUseCase as BaseThreeDSConfirmtionUseCaseImpl).listener = this
        (confirmationUseCase as ThreeDSecureConfirmationUseCaseImpl).handleConfirmation(confirmationHandler)
    }
}

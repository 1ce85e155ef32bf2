/*
 * Finishes a fine payment with a confirmation value. During injection it installs a FinesView on
 * the PayUseCaseImpl that turns its calls into listener events and opens the result screen.
 * confirmInner sends the value, and the outcome comes back through that view. injectDependencies
 * must run before confirmInner or innerState, because payUseCase and context are lateinit.
 */
package ru.tinkoff.mcp.payment.base

import android.content.Context
import android.content.Intent
import javax.inject.Inject
import ru.talrifen.cards.FinesView
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.isSessionExpired
import ru.tinkoff.mcp.confirmation.ConfirmationHandlerImpl
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.Payment
import ru.tinkoff.mcp.receipt.result.PaymentResultActivity

class PayConfirmationHandler(confirmation: Confirmation) :
    ConfirmationHandlerImpl<Confirmation>(confirmation) {

    /**
     * It is cast to PayUseCaseImpl in two places, so any other implementation throws
     * ClassCastException.
     */
    @Inject
    lateinit var payUseCase: PayUseCase

    /**
     * The result activity is started with FLAG_ACTIVITY_NEW_TASK, which lets startActivity work
     * when this context is not an Activity.
     */
    @Inject
    lateinit var context: Context

    override fun injectDependencies() {
        appComponent().getPaymentComponent().inject(this)

        (payUseCase as PayUseCaseImpl).view =
            object : FinesView {
                override fun showPayments(result: Map<Fine, Payment>) {
                    // The listener is told first, then the result screen opens.
                    listener?.onSuccess()
                    context.startActivity(PaymentResultActivity.buildIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }

                override fun showConfirmation(confirmation: Confirmation) {
                    listener?.apply {
                        // A second confirmation is reported only as an error, and no result screen
                        // opens.
                        onError(UnsupportedOperationException("Confirmation request can't require confirmation"))
                    }
                }

                override fun showContent() {
                    // showContent and setLoading, with either value, count as failures with a bare
                    // Exception.
                    onPayFailed(Exception())
                }

                override fun showError(error: Throwable) {
                    onPayFailed(error)
                }

                override fun setLoading(visible: Boolean) {
                    onPayFailed(Exception())
                }

                override fun hideContent() {
                    listener?.onStart()
                }
            }
    }

    private fun onPayFailed(throwable: Throwable) {
        listener?.onError(throwable)

        // An expired-session error only reaches the listener. Any other failure also opens the
        // result screen.
        if(!throwable.isSessionExpired()) {
            context.startActivity(PaymentResultActivity.buildIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun confirmInner(confirmValue: String) {
        (payUseCase as PayUseCaseImpl).payWithConfirm(confirmValue)
    }

    /**
     * State lives in the use case, and the setter passes null straight to restoreState.
     */
    override var innerState: State?
        get() = payUseCase.currentState()
        set(value) { payUseCase.restoreState(value) }
}

/*
 * Drives the SMS authorisation step of a buying process. When the process is restored, it requests
 * a code. Attaching a view installs two listeners on buyingProcess: one for sending a code, which
 * disables resend, starts a sixty-second countdown and shows progress, and one for submitting the
 * code, which closes the view with success. Detaching removes both listeners and stops the timer.
 * Errors for too many attempts or a wrong code get their own messages; other errors go to the base
 * presenter, which retries using the stored action name.
 */
package ru.tinkoff.tisdk.auth

import java.util.concurrent.TimeUnit
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.tinkoff.tisdk.SMSCodeListener
import ru.tinkoff.tisdk.carreference.gateway.common.exception.GatewayException
import ru.tinkoff.tisdk.common.ui.mvp.BasePresenter
import ru.tinkoff.tisdk.common.util.UiUtils

class AuthPresenter : BasePresenter<Contract.View>(Contract.View::class.java), Contract.Presenter {

    /**
     * Non-null while a countdown is running; cancelTimer clears it.
     */
    private var timerDisposable: Disposable? = null

    override fun onBuyingProcessRestoreSuccess() {
        // Requests the first code as soon as the process is available, then reports the sign-up
        // screen with the process id.
        sendCode()
        eventHandler.onBuySignUpShown(buyingProcess.processId)
    }

    private fun cancelTimer() {
        releaseDisposable(timerDisposable)
        timerDisposable = null
    }

    override fun sendCode() {
        buyingProcess.sendPhoneAuthorizationCode()
    }

    // Ticks every second and counts down until the code may be sent again
    private fun startTimer() {
        // The interval fires at once and then every second with ticks 0, 1, 2 and so on; tick 0
        // shows 60, tick 59 shows 1, and tick 60 stops the timer and restores the resend button,
        // with results delivered on the main thread for the view calls.
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> { aLong ->
                    val secondsLeft = SEND_CODE_DELAY_SECONDS - aLong!!

                    if (secondsLeft <= 0) {
                        cancelTimer()
                        view.enableResend()
                        view.showResendText()
                    } else {
                        view.showCountdownText(secondsLeft)
                    }
                })

        // Registered with the base presenter so that it is disposed together with the other
        // subscriptions.
        addSubscriptions(timerDisposable!!)
    }

    override fun setCode() {
        buyingProcess.setPhoneAuthorizationCode(view.code)
    }

    override fun dispatchRetryAction(action: String) {
        // Maps the stored action back to its step; an unrecognised action does nothing.
        when (action) {
            AuthPresenter.ACTION_SMS_CODE -> sendCode()
            AuthPresenter.ACTION_SIGN_UP -> setCode()
        }
    }

    override fun dispatchCancelRetryAction(action: String) {
        // Declining a retry closes the screen as failed, whichever action was pending.
        view.close(false)
    }

    override fun onAttachView(v: Contract.View) {
        super.onAttachView(v)

        // Each link in the chain is asserted non-null, so a quote without an insurer phone throws
        // here.
        view.setPhoneNumber(UiUtils.formatRawPhoneNumber(buyingProcess.fullQuoteData!!.insurer!!.phone!!.value!!))
        buyingProcess.sendingSmsCodeListener = object : SMSCodeListener {
            override fun onStart() {
                view.disableResend()
                // Records the action so that a retry repeats sending the code.
                setCurrentAction(AuthPresenter.ACTION_SMS_CODE)
                startTimer()
                view.showProgress()
            }

            override fun onSuccess() {
                view.hideProgress()
            }

            override fun onError(error: Throwable) {
                view.hideProgress()
                handleError(error)
            }
        }

        buyingProcess.settingSmsCodeListener = object : SMSCodeListener {
            override fun onStart() {
                // Records the action so that a retry resubmits the typed code.
                setCurrentAction(AuthPresenter.ACTION_SIGN_UP)
                view.showProgress()
            }

            override fun onSuccess() {
                view.hideProgress()
                // Closing with true gives the activity result RESULT_OK.
                view.close(true)
            }

            override fun onError(error: Throwable) {
                view.hideProgress()
                handleError(error)
            }
        }
    }

    override fun onDetachView() {
        super.onDetachView()

        // Stops the countdown and drops both listeners, so later callbacks from buyingProcess
        // reach no detached view.
        cancelTimer()
        buyingProcess.sendingSmsCodeListener = null
        buyingProcess.settingSmsCodeListener = null
    }

    override fun handleError(exception: Throwable) {
        if (exception is GatewayException) {
            // The attempts-exceeded check comes first, so an error flagged both ways shows the
            // dialog rather than the wrong-code message.
            if (exception.isAuthAttemptsExceeded) {
                view.showAttemptsExceededError()
                return
            } else if (exception.isAuthWrongCode) {
                view.showWrongCodeError()
                return
            }
        }

        super.handleError(exception)
    }

    companion object {

        const val SEND_CODE_DELAY_SECONDS = 60
        const val COUNTDOWN_PERIOD = 1000

        const val ACTION_SMS_CODE = "action_sms_code"
        const val ACTION_SIGN_UP = "action_sign_up"
    }
}

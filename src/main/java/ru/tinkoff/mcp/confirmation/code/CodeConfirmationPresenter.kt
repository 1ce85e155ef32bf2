/*
 * Runs the resend countdown for the code screen on top of BaseCodeConfirmationPresenter. The first
 * attach turns on autoConfirm and counts down from 60 seconds, while a later attach resumes from
 * the last remainingSeconds. Each one-second tick pushes minutes and seconds to the view until the
 * count reaches zero. At zero the countdown is hidden and the resend button is shown. codeTimer
 * lets the base class dispose of that timer.
 */
package ru.tinkoff.mcp.confirmation.code

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import ru.talrifen.cards.CodeConfirmationView
import io.reactivex.Observable
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.tinkoff.mcp.domain.confirmation.ResendConfirmationCodeUnavailableException
import ru.talrifen.cards.CodeConfirmationUseCase

@InjectViewState
class CodeConfirmationPresenter(
    confirmationUseCase: CodeConfirmationUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BaseCodeConfirmationPresenter<CodeConfirmationView>(confirmationUseCase, deauthorizeUserUseCase) {

    private var countdownTimer: Disposable? = null
    private var remainingSeconds: Int = 0

    override val codeTimer: Cancellable = Cancellable { countdownTimer?.dispose() }

    override fun applyFirstAttach(originalApply: Boolean) {
        super.applyFirstAttach(originalApply)
        if (originalApply) {
            confirmationUseCase.autoConfirm = true
            startCountdown(60)
        } else {
            startCountdown(remainingSeconds)
        }
    }

    override fun onCodeReceived(login: String) {
        viewState.showMessage(login)
    }

    /**
     * A failed confirmation stops the spinner and brings back the resend button before the error
     * is handled.
     */
    override fun onConfirmationFailed(error: Throwable) {
        viewState.setLoading(false)
        viewState.setVisible(true)
        handleError(error)
    }

    fun showResendButton() {
        viewState.setButtonEnabled(false)
        viewState.setVisible(true)
    }

    /**
     * A trace for 60: tick 0 gives 60 and shows 1:00, tick 59 gives 1 and shows 0:01, and tick 60
     * gives 0 and switches to the resend button. Zero or less switches at once.
     */
    fun startCountdown(seconds: Int) {
        if (seconds <= 0) {
            showResendButton()
            return
        }
        // Disposing the old subscription first keeps a single timer running when the countdown
        // restarts.
        countdownTimer?.dispose()
        viewState.setButtonEnabled(true)
        viewState.setVisible(false)
        Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                remainingSeconds = seconds - it.toInt()
                if (remainingSeconds > 0) {
                    viewState.showCounts(remainingSeconds / 60, remainingSeconds % 60)
                } else {
                    countdownTimer?.dispose()
                    showResendButton()
                }
            }, {
                showResendButton()
            })
            .also {
                countdownTimer = it
                addDisposable(it)
            }
    }

    override fun showResendUnavailable(error: ResendConfirmationCodeUnavailableException) {
        viewState.setLoading(false)
        viewState.setVisible(true)
        super.showResendUnavailable(error)
    }

    override fun clearCode() {
        super.clearCode()
        viewState.showCodeInputKeyboard()
    }

}

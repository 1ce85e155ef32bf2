/*
 * Base presenter for payment screens that drives one payment through `PayUseCase` and turns its
 * results into calls on the view. On first attach it checks Google Pay readiness on the io thread
 * and delivers the result on the main thread. A Google Pay token goes through
 * `payWithGooglePayToken`, then `checkReadyForPay`, which either starts `pay` or marks that card
 * input is needed through `readyForPayState`. `paymentCallbacks` maps payment outcomes to view
 * updates, and subclasses supply `isExcludedFailedFines` and `onPaySuccess`. All subscriptions are
 * registered through `addToDisposables`.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.Payment
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.payment.base.PayConfirmationHandler
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject

abstract class BasePayPresenter<T : BasePayView>(
    val payUseCase: PayUseCase,
    protected val configRepository: ConfigRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    val errorReporter: ErrorReporter,
) : BasePresenter<T>(deauthorizeUserUseCase) {

    /**
     * Starts as false and is set to true only when the pay state reports that card input is
     * required. A BehaviorSubject replays the latest value to each new subscriber.
     */
    val readyForPayState: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // Runs the readiness check on every call, whatever `firstAttach` is.
        // `LoadingResetConsumer` runs at subscription time, before the callable starts on the io
        // thread.
        addToDisposables(Single.fromCallable(ReadyForPayCallable(payUseCase))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(LoadingResetConsumer(this))
            .subscribe(GooglePayAvailabilityConsumer(this),
                GooglePayErrorConsumer(this)))
    }

    fun loadGooglePayPublicKey() {
        // The key is read from the features config on the io thread. On failure, the error is
        // wrapped with context, reported, and the screen is closed.
        addToDisposables(Single.fromCallable { configRepository.featuresConfig.googlePayPublicKey }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ viewState.showPaymentSuccess(it, payUseCase.calculateTotalAmount().blockingFirst()) },
                { errorReporter.report(IllegalStateException("Error read google pay public key from config", it));viewState.close() }))
    }

    /**
     * Reports the error and hides the save-card option, leaving the screen open.
     */
    fun handleErrorAndHideLoader(throwable: Throwable) {
        errorReporter.report(throwable)
        viewState.showSaveCardOption(false)
    }

    /**
     * Reports the error and closes the screen.
     */
    fun handleErrorAndClose(throwable: Throwable) {
        errorReporter.report(throwable)
        viewState.close()
    }

    fun payWithGooglePayToken(token: String) {
        // The token is stored first, so the readiness check that follows sees it. A failure to
        // store it closes the screen.
        addToDisposables(payUseCase.setGooglePayToken(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { checkReadyForPay() },
                { handleErrorAndClose(it) },
            ))
    }

    fun checkReadyForPay() {
        // `firstOrError` takes only the current pay state and then unsubscribes. If the stream
        // completes empty, the error goes to the ignoring subscriber.
        val completable = payUseCase.observePayState()
            .subscribeOn(Schedulers.io())
            .firstOrError()
            .flatMapCompletable { status ->
                if(status.isReady)
                    createExcludeFailedFinesCompletable()
                else
                    createReadyForPayCompletable(status)
            }
        // The subscription is registered under the "onPayClick" key.
        addToDisposables(completable.subscribeWithIgnoreResult(), "onPayClick")
    }

    private fun createExcludeFailedFinesCompletable(): Completable
    {
        // An empty completable is moved to the main thread so that `pay` is called there once it
        // completes.
        return Completable.complete()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                payUseCase.pay(isExcludedFailedFines)
            }
    }

    /**
     * Passed to `pay`, so each subclass decides whether failed fines are excluded.
     */
    abstract val isExcludedFailedFines: Boolean

    /**
     * Completes in every case. The only side effect is that when card input is required, the ready
     * state is set to true and progress is shown.
     */
    private fun createReadyForPayCompletable(readyForPayStatus: PayUseCase.ReadyForPayStatus): Completable {
        return Single.just(readyForPayStatus)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                if (it.isCardInputRequired) {
                    readyForPayState.onNext(true)
                    viewState.setProgressVisible(true)
                }
            }
            .flatMapCompletable { Completable.complete() }
    }


    /**
     * Network errors keep the payment in progress and show the no-network state. Confirmation,
     * results and other errors first clear the in-progress payment.
     */
    val paymentCallbacks: FinesView = object : FinesView {
        override fun showConfirmation(confirmation: Confirmation) {
            viewState.hideLoading()
            clearPaymentInProgress()
            viewState.showConfirmation(PayConfirmationHandler(confirmation))
        }

        override fun hideContent() {
            viewState.hideContent()
        }

        override fun showPayments(result: Map<Fine, Payment>) {
            viewState.hideLoading()
            clearPaymentInProgress()
            viewState.openPaymentResult()
        }

        override fun showError(error: Throwable) {
            viewState.hideLoading()
            // On a network error `clearPaymentInProgress` is skipped, so the payment stays marked
            // as in progress.
            if (AppUtils.isNetworkError(error)) {
                viewState.showNoNetwork()
            } else {
                clearPaymentInProgress()
                viewState.openPaymentResult()
            }
        }

        override fun setLoading(loading: Boolean) {
            viewState.hideLoading()
            viewState.setFieldsEnabled(!loading)
        }

        override fun showContent() {
            viewState.hideLoading()
            onPaySuccess()
        }
    }

    /**
     * On success, the title shows the amount plus the commission. For example, an amount of 500.00
     * and a commission of 5.00 give a title of 505.00, formatted with kopecks.
     */
    fun showCommission(state: CommissionState, amount: MoneyAmount) {
        when (state) {
            is CommissionState.CalculationInProgress -> {
                viewState.showCommissionProgress()
                viewState.hideTitle()
            }
            is CommissionState.CalculationSuccess -> {
                viewState.showAmount(state.commission.value)
                viewState.showTitle(MoneyFormatter.instance.formatWithKopecks(amount + state.commission.value))
            }
            is CommissionState.CalculationFailed -> {
                viewState.showLoading()
                viewState.hideTitle()
            }
            is CommissionState.Reset -> {
                viewState.showCardScreen()
                viewState.hideTitle()
            }
        }
    }

    /**
     * Open so that subclasses can add work. The default only delegates to the use case.
     */
    protected open fun clearPaymentInProgress() {
        payUseCase.clearPaymentInProgress()
    }

    /**
     * Called from the `showContent` callback after the loader is hidden.
     */
    protected abstract fun onPaySuccess()
}

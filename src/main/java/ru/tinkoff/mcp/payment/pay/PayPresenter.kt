/*
 * Presents a card-payment screen for fines by wiring PayUseCase streams to a CardPaymentView
 * through the base presenter. Each applyFirstAttach installs the payment callbacks and subscribes
 * to the amount, fines, card validation, current card, saved cards and payer name. Commission,
 * card loading, the fines list and the auto-payment flag are subscribed only on the first attach.
 * Most streams work on the io scheduler and deliver to the main thread, and each subscription is
 * passed to addToDisposables, most under a named key from the companion. The public update methods
 * push typed card fields and scanned cards back into the use case.
 */
package ru.tinkoff.mcp.payment.pay

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import moxy.InjectViewState
import ru.talrifen.cards.AutoPaymentListener
import ru.talrifen.cards.BasePayPresenter
import ru.talrifen.cards.CardPaymentView
import ru.talrifen.cards.CommissionConsumer
import ru.talrifen.cards.CorrectionRequiredConsumer
import ru.talrifen.cards.FinesListConsumer
import ru.talrifen.cards.PayAmountConsumer
import ru.talrifen.cards.PayAvailabilityUpdater
import ru.talrifen.cards.PayFineMapper
import ru.talrifen.cards.PayNameConsumer
import ru.talrifen.cards.PayProgressConsumer
import ru.talrifen.cards.CurrentCardConsumer
import ru.talrifen.cards.SelectedFinesConsumer
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.OffenceStatementFormatter
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.launchIgnoringResult
import ru.talrifen.cards.logError
import ru.talrifen.cards.readyTask
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.card.Card
import ru.tinkoff.mcp.domain.common.Validation
import ru.tinkoff.mcp.domain.document.Name
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.CommissionState
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.scan.card.ScannedCard

@InjectViewState
class PayPresenter(
    payUseCase: PayUseCase,
    val uiAnalyticRepository: UiAnalyticRepository,
    val fineDescription: OffenceStatementFormatter,
    configRepository: ConfigRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
    errorReporter: ErrorReporter,
) : BasePayPresenter<CardPaymentView>(payUseCase, configRepository, deauthorizeUserUseCase, errorReporter) {

    /**
     * Has no overridden members; attachListeners installs it so the use case holds a non-null
     * listener until clearPaymentInProgress sets it to null.
     */
    private val emptyListener = object : AutoPaymentListener {}

    /**
     * Read back through isExcludedFailedFines; nothing in this class assigns it.
     */
    var loading = false

    init {
        // Registers the use case under a fixed key in the base presenter's children map.
        children[PAY_USE_CASE_KEY] = payUseCase
    }

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // Runs on every attach, so a listener nulled by clearPaymentInProgress is put back the
        // next time a view attaches.
        attachListeners()
        subscribeOnMoneyAmountUpdate()
        subscribeOnFinesUpdate()
        subscribeOnCardValidationUpdate()
        subscribeOnCurrentCardUpdate()
        subscribeOnSavedCardsUpdate()
        subscribeOnPayerName()
        if (firstAttach) {
            // combineLatest waits until both commission state and total amount have emitted once,
            // then emits the latest pair whenever either changes; e.g. state A with amount 100,
            // then a new amount 150, gives (A, 100) and then (A, 150).
            Observables.combineLatest(payUseCase.observeCommissionState(), payUseCase.calculateTotalAmount())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CommissionConsumer<Pair<CommissionState, MoneyAmount>>(this),
                    Consumer {
                        errorReporter.reportError(logError(this, "Failed to get commission amount", it))
                    })
                .addToDisposables()

            subscribeOnCardLoadingProgressUpdate()

            // This fines subscription has no observeOn, so FinesListConsumer runs on whatever
            // thread emits, and distinct drops any list equal to one already delivered, not just a
            // repeat in a row.
            payUseCase.observeFines()
                .subscribeOn(Schedulers.io())
                .distinct()
                .subscribe(FinesListConsumer<List<Fine>>(this), Consumer { e ->
                    errorReporter.reportError(logError(this, "Failed to get fines", e))
                })
                .addToDisposables()
            // distinctUntilChanged skips repeats in a row, so each change of true and false
            // reaches the view.
            payUseCase.isAutoPaymentRequiredSubject
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    viewState.showAutoPaymentRequired(it)
                }, Consumer { e ->
                    errorReporter.reportError(logError(this, "Failed to check AutoPayments required", e))
                })
                .addToDisposables()
        }
    }

    override fun onPresenterReady() {
        // Launches the base ready task and discards its result.
        launchIgnoringResult(readyTask())
    }

    override fun onPaySuccess() {
        // Ends the in-progress payment state, which through the override below also drops the
        // auto-payment listener.
        clearPaymentInProgress()
        viewState.showCardsError()
    }

    private fun subscribeOnSavedCardsUpdate() {
        payUseCase.observeAvailableCards()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayAvailabilityUpdater<List<Card>>(this), Consumer {
                // On failure the view is made non-editable as well as the error being reported.
                viewState.setEditable(false)
                errorReporter.reportError(logError(this, "Failed to load saved cards", it))
            })
            .addToDisposables(SUBSCRIPTION_SAVED_CARDS)
    }

    fun updateCardNumber(cardNumber: String) {
        // Each card-field setter sends its value to the use case on io and ignores the result;
        // each is registered under its own key.
        payUseCase.setCardNumber(cardNumber)
            .subscribeOn(Schedulers.io())
            .subscribeWithIgnoreResult()
            .addToDisposables(SUBSCRIPTION_CHANGE_CARD_NUMBER)
    }

    fun updateExpiryDate(expiryDate: String) {
        payUseCase.setExpiryDate(expiryDate)
            .subscribeOn(Schedulers.io())
            .subscribeWithIgnoreResult()
            .addToDisposables(SUBSCRIPTION_CHANGE_CARD_EXPIRY_DATE)
    }

    fun updateSecurityCode(securityCode: String) {
        payUseCase.setSecurityCode(securityCode)
            .subscribeOn(Schedulers.io())
            .subscribeWithIgnoreResult()
            .addToDisposables(SUBSCRIPTION_CHANGE_CARD_SEC_CODE)
    }

    fun setScannedCard(scannedCard: ScannedCard) {
        payUseCase.setScannedCard(scannedCard.number, scannedCard.expiryDate)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only SCANNED_CARD_INCORRECT hides the cards; any other result leaves the view
                // unchanged, and an error here is only logged, never sent to errorReporter.
                if (it == PayUseCase.SetScannedCardResult.SCANNED_CARD_INCORRECT) {
                    viewState.hideCards()
                }
            }, {
                logError(this, "Failed to set scanned card", it)
            })
            .addToDisposables("setScannedCard")
    }

    private fun subscribeOnCurrentCardUpdate() {
        payUseCase.observeCard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CurrentCardConsumer<PayUseCase.CurrentCard>(this), Consumer { error ->
                viewState.showCardsError()
                // The view shows the cards error before the failure is reported.
                errorReporter.reportError(logError(this, "Failed to get current card", error))
            })
            .addToDisposables(SUBSCRIPTION_CURRENT_CARD)
    }

    fun showCard(card: Card) {
        // Cards that need CVC confirmation show their value as a message instead of the card
        // itself.
        if (card.cvcConfirmRequired) {
            viewState.showMessage(card.value)
        } else {
            viewState.showCard(card)
        }
    }

    private fun subscribeOnCardValidationUpdate() {
        // Pairs each validation with the latest ready-for-pay flag; nothing reaches
        // CorrectionRequiredConsumer until both sources have emitted once.
        Observables.combineLatest(payUseCase.observeCardValidation(), readyForPayState)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CorrectionRequiredConsumer<Pair<Validation, Boolean>>(this), Consumer { error ->
                errorReporter.reportError(logError(this, "Failed to validate card data", error))
            })
            .addToDisposables(SUBSCRIPTION_CARD_VALIDATION)
    }

    private fun subscribeOnFinesUpdate() {
        // map sits before observeOn, so PayFineMapper turns each fines list into an Int and
        // optional String pair off the main-thread hop, and only SelectedFinesConsumer is moved to
        // the main thread.
        payUseCase.observeFines()
            .map(PayFineMapper<List<Fine>, Pair<Int, String?>>(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SelectedFinesConsumer<Pair<Int, String?>>(this), Consumer { error ->
                errorReporter.reportError(logError(this, "Failed to get fines", error))
            })
            .addToDisposables(SUBSCRIPTION_SELECTED_FINES)
    }

    /**
     * Fails fines are excluded exactly while loading is true.
     */
    override val isExcludedFailedFines get() = loading

    private fun subscribeOnMoneyAmountUpdate() {
        payUseCase.calculateTotalAmount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayAmountConsumer<MoneyAmount>(this), Consumer { error ->
                errorReporter.reportError(logError(this, "Failed to get total pay amount", error))
            })
            .addToDisposables(SUBSCRIPTION_PAYMENT_AMOUNT)
    }

    override fun clearPaymentInProgress() {
        super.clearPaymentInProgress()
        // Set to null rather than emptyListener, so until attachListeners runs again the use case
        // has no auto-payment listener.
        payUseCase.autoPaymentListener = null
    }

    fun attachListeners() {
        // paymentCallbacks belongs to the base presenter; both assignments are repeated on every
        // attach.
        payUseCase.view = paymentCallbacks
        payUseCase.autoPaymentListener = emptyListener
    }

    private fun subscribeOnPayerName() {
        payUseCase.observePayerName()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayNameConsumer<Name>(this), Consumer { error ->
                errorReporter.reportError(logError(this, "Failed to load payer name", error))
            })
            .addToDisposables(SUBSCRIPTION_PAYER_NAME)
    }

    private fun subscribeOnCardLoadingProgressUpdate() {
        payUseCase.observeCardLoading()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PayProgressConsumer<Boolean>(this), Consumer {
                // Loading-progress failures are only reported; the view gets no error state here.
                errorReporter.reportError(logError(this, "Failed to check progress", it))
            })
            .addToDisposables(SUBSCRIPTION_CARD_LOADING)

    }

    companion object {

        /**
         * Key under which init stores the use case in children.
         */
        private const val PAY_USE_CASE_KEY = "pay_use_case"

        /**
         * Keys for the disposables of the three card-field setters; setScannedCard uses a literal
         * key instead.
         */
        private const val SUBSCRIPTION_CHANGE_CARD_NUMBER = "onCardNumberChange"
        private const val SUBSCRIPTION_CHANGE_CARD_EXPIRY_DATE = "onExpiryDateChange"
        private const val SUBSCRIPTION_CHANGE_CARD_SEC_CODE = "onSecurityCodeChange"

        /**
         * Keys for the subscriptions made in applyFirstAttach, each named after the method that
         * subscribes.
         */
        private const val SUBSCRIPTION_CURRENT_CARD = "subscribeOnCurrentCardUpdate"
        private const val SUBSCRIPTION_PAYMENT_AMOUNT = "subscribeOnMoneyAmountUpdate"
        private const val SUBSCRIPTION_SELECTED_FINES = "subscribeOnFinesUpdate"
        private const val SUBSCRIPTION_CARD_VALIDATION = "subscribeOnCardValidationUpdate"
        private const val SUBSCRIPTION_SAVED_CARDS = "subscribeOnSavedCardsUpdate"
        private const val SUBSCRIPTION_PAYER_NAME = "subscribeOnPayerName"
        private const val SUBSCRIPTION_CARD_LOADING = "subscribeOnCardLoadingProgressUpdate"
    }
}

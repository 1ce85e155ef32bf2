/*
 * Runs the add-new-card screen by passing each typed card field to the add-card facade, showing
 * requisite updates from the facade's input use case on the view, validating and attaching the
 * card on request, and filling the fields from a scanned card. Each method casts the injected
 * facade and its input use case to their concrete implementations before use. Every subscription
 * is registered in the base presenter's disposables under its own name. The requisites stream is
 * subscribed on first attach, so input entered afterwards reaches the view through it.
 */
package ru.tinkoff.mcp.more.cards.add_new

import java.util.concurrent.TimeUnit

import moxy.InjectViewState

import ru.talrifen.cards.AddCardFacade
import ru.talrifen.cards.AttachCardResult
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.CardValidationMapper
import ru.talrifen.cards.Logger
import ru.talrifen.cards.AddNewCardView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.SchedulingTransformers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import io.reactivex.Completable
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.domain.card.AddCardFacadeImpl
import ru.tinkoff.mcp.domain.card.InputCardUseCaseImpl
import ru.tinkoff.mcp.scan.card.ScannedCard

@InjectViewState
class AddNewCardPresenter(
    val addCardFacade: AddCardFacade,
    val mainScheduler: Scheduler,
    val ioScheduler: Scheduler,
    val rxTransformerFactory: SchedulingTransformers,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<AddNewCardView>(deauthorizeUserUseCase) {
    init {
        children["addCardFacade"] = addCardFacade
    }

    /**
     * Subscribes only when firstAttach is true, so a later re-attach does not add a second
     * requisites subscription.
     */
    override fun applyFirstAttach(firstAttach: Boolean) = super.applyFirstAttach(firstAttach).also {
        if (firstAttach) {
            ((addCardFacade as AddCardFacadeImpl).inputCardUseCase as InputCardUseCaseImpl).observeRequisites()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({
                    // Each emitted requisites value pushes the number, expiry date and security
                    // code to the view together.
                    viewState.showPaymentDetails(it.number, it.expirationDate, it.securityCode)
                }, {
                    // An error is only logged, and under Rx rules it ends this subscription, so no
                    // further updates reach the view.
                    Logger.error(this::class.java.name, "Failed to obtain card data", it)
                })
                .addToDisposables("subscribeOnCurrentCardUpdate")
        }
    }

    /**
     * The number is sent to the facade and the call completes 50 ms later on the computation
     * scheduler; the other two input methods work the same way under their own keys.
     */
    fun inputCardNumber(cardNumber: String) {
        (addCardFacade as AddCardFacadeImpl).setCardNumber(cardNumber)
                .subscribeWithDelay("enterCardNumber")
    }

    fun inputExpiryDate(expiryDate: String) {
        (addCardFacade as AddCardFacadeImpl).setExpiryDate(expiryDate)
                .subscribeWithDelay("enterExpiryDate")
    }

    fun inputSecurityCode(securityCode: String) {
        (addCardFacade as AddCardFacadeImpl).setSecurityCode(securityCode)
                .subscribeWithDelay("enterSecurityCode")
    }

    /**
     * firstOrError takes one validation value and ends, so each tap on attach checks the inputs
     * once; if the subject completes without a value, the error goes to showError.
     */
    fun attachCard() {
        val facade = addCardFacade as AddCardFacadeImpl
        (facade.inputCardUseCase as InputCardUseCaseImpl).validationSubject.firstOrError()
                .flatMap(CardValidationMapper(facade))
                .compose(rxTransformerFactory.singleTransformer(viewState))
                .subscribe(::handleAttachResult, ::showError)
                .addToDisposables("attachCard")
    }

    /**
     * Maps each attach result to exactly one view command, so the progress, success,
     * back-navigation and error states come only from here.
     */
    fun handleAttachResult(result: AttachCardResult) {
        when (result) {
            is AttachCardResult.InProgress -> viewState.setInProgress(true)
            is AttachCardResult.AuthRequired -> viewState.showSuccess()
            is AttachCardResult.Attached -> viewState.navigateBack()
            is AttachCardResult.Error -> viewState.showError()
        }
    }

    /**
     * Delays completion by 50 ms on the Schedulers.computation() scheduler; the result is ignored, and the
     * disposable is kept under the given key.
     */
    private fun Completable.subscribeWithDelay(key: String) =
            delay(50, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).subscribeWithIgnoreResult()
                    .addToDisposables(key)

    /**
     * Only the scanned number and expiry date are passed, so the security code is left to the
     * user; success is ignored and any error shows the scanned-invalid message.
     */
    fun onCardScanned(scannedCard: ScannedCard) {
        ((addCardFacade as AddCardFacadeImpl).inputCardUseCase as InputCardUseCaseImpl)
                .inputCardRequisites(scannedCard.number, scannedCard.expiryDate)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribeWithIgnoreResult {
                    viewState.showScannedInvalid()
                }
                .addToDisposables("onCardScanned")
    }
}

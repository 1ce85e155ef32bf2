/*
 * Drives the payment result screen. Once a view attaches, it hooks itself into the pay and offer
 * use cases as listener and callbacks, resolves card data for whichever payment source was used,
 * and asks for an offer check. Payment outcomes arrive through the inner listener, which tracks
 * the result for rate-app purposes and shows the card logo, the name and any error. Offer
 * callbacks go through the companion's loadFines, which reads the first list of fines. The hooks
 * set in onFirstViewAttach are cleared in onDestroy, and each cast assumes payUseCase is a
 * PayUseCaseImpl.
 */
package ru.tinkoff.mcp.receipt.result

import moxy.InjectViewState
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.CardDataErrorMapper
import ru.talrifen.cards.CardBrandData
import ru.talrifen.cards.CardLogoProvider
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.FineDetailsContract
import ru.talrifen.cards.FinesErrorConsumer
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.OfferWithFines
import ru.talrifen.cards.OfferWithoutFines
import ru.talrifen.cards.PaymentOfferCallback
import ru.talrifen.cards.PaymentOfferTransformer
import ru.talrifen.cards.PaymentOfferUseCase
import ru.talrifen.cards.PaymentResultFinesConsumer
import ru.talrifen.cards.PaymentResultView
import ru.talrifen.cards.PaymentService
import ru.talrifen.cards.PaymentStatusConsumer
import ru.talrifen.cards.RateAppUseCase
import ru.talrifen.cards.PaymentOutcomeListener
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.SchedulingTransformers
import io.reactivex.Single
import ru.talrifen.cards.defaultValue
import ru.talrifen.cards.process
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.card.CardBrandInfo
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.offer.PaymentOffer

@InjectViewState
class PaymentResultPresenter(
    private val payUseCase: PayUseCase,
    private val paymentOfferUseCase: PaymentOfferUseCase,
    private val cardLogoBuilder: CardLogoProvider,
    val uiAnalyticRepository: UiAnalyticRepository,
    private val paymentOfferTransformer: PaymentOfferTransformer,
    private val instantAppManager: InstantAppManager,
    private val rxTransformerFactory: SchedulingTransformers,
    private val rateAppUseCase: RateAppUseCase,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<PaymentResultView>(deauthorizeUserUseCase) {

    init {
        children["pay_use_case"] = payUseCase
    }

    override fun onPresenterReady() {
        process(defaultValue())
    }

    /**
     * Nulls the hooks installed on first attach; the listener and anonymous callbacks capture this
     * presenter, so leaving them set would leave the use cases holding references to a destroyed
     * presenter.
     */
    override fun onDestroy() {
        super.onDestroy()
        (payUseCase as PayUseCaseImpl).payerNameSource = null
        paymentOfferUseCase.resultView = null
    }

    /**
     * Installs the outcome listener and offer callbacks before any work starts, so results
     * produced by the card lookup and the offer check below find a receiver.
     */
    override fun onFirstViewAttach() {
        (payUseCase as PayUseCaseImpl).payerNameSource = PaymentResultListener()
        paymentOfferUseCase.resultView = object : PaymentOfferCallback {
            // Both offer callbacks go to loadFines; obtainOffer passes its offer, while
            // startLoadingFines passes null, so those fines arrive without an offer.
            override fun obtainOffer(offer: PaymentOffer, isPaymentSuccessful: Boolean) =
                loadFines(this@PaymentResultPresenter, isPaymentSuccessful, offer)

            override fun startLoadingFines(isPaymentSuccessful: Boolean) =
                loadFines(this@PaymentResultPresenter, isPaymentSuccessful, null)
        }
        // Ties the offer use case's progress to the loading indicator; on error the indicator is
        // hidden first and the error then goes to handleError.
        paymentOfferUseCase.view = object : FineDetailsContract {
            override fun onStart() {
                viewState.showLoading()
            }

            override fun onSuccess() {
                viewState.hideLoading()
            }

            override fun onError(error: Throwable) {
                viewState.hideLoading()
                handleError(error)
            }
        }

        // The result screen is only valid after a payment attempt; an UNPAID status makes check
        // throw IllegalStateException here.
        check(payUseCase.observePayStatus() !== PayUseCase.PayStatus.UNPAID)
        val paymentDocument = (payUseCase as PayUseCaseImpl).paymentParams

        // Resolve card info for the chosen payment source and hand it to the result listener
        var cardInfoSingle: Single<CardBrandData>
        // Stays null for Google Pay and unknown sources, and is passed as is to both the error
        // mapper and the status consumer.
        var cardId: String? = null
        if (paymentDocument is PaymentService.CardSource.SavedCard) {
            cardId = paymentDocument.value
            cardInfoSingle = payUseCase.gettingCardInfoUseCase.getCardInfo(
                cardId, paymentDocument.brandInfo, true
            )
        } else if (paymentDocument is PaymentService.CardSource.Card) {
            // orEmpty is applied to the nullable cardId variable, so the lookup always receives a
            // string.
            cardId = paymentDocument.number
            cardInfoSingle = payUseCase.gettingCardInfoUseCase.getCardInfo(
                cardId.orEmpty(), forceUpdate = true
            )
        } else if (paymentDocument is PaymentService.CardSource.GooglePay) {
            // Google Pay needs no lookup; a ready value flagged as Google Pay stands in for the
            // card data.
            cardInfoSingle = Single.just(CardBrandData(isGooglePay = true))
        } else {
            // Any other source yields an error, which onErrorReturn below replaces with the value
            // built by CardDataErrorMapper before it reaches the consumer.
            cardInfoSingle = Single.error { IllegalStateException("Can't determine card info") }
        }

        // The subscription is kept in payUseCase's disposables, runs the lookup on its thread
        // scheduler and delivers results on its post-execution thread.
        payUseCase.addDisposable(
            cardInfoSingle.onErrorReturn(
                CardDataErrorMapper(
                    payUseCase,
                    cardId
                )
            )
                .subscribeOn(payUseCase.threadScheduler)
                .observeOn(payUseCase.postExecutionThread)
                .subscribe(PaymentStatusConsumer<CardBrandData>(payUseCase, cardId))
        )

        // Comes last because its results return through resultView and view, which are set above.
        paymentOfferUseCase.checkAndShowOffer()
    }

    fun processOffer(offer: PaymentOffer) {
        paymentOfferUseCase.processOffer(offer)
    }

    /**
     * andThen sends the receipt only after the email Completable finishes; a failure in either
     * step shows the send error.
     */
    fun onEmailEntered(email: String) {
        val sendReceiptToEmail = payUseCase.sendReceiptToEmail(email)
        // Receipts exist only for a successful payment; any other status throws
        // IllegalStateException before the chain is subscribed.
        check(payUseCase.observePayStatus() === PayUseCase.PayStatus.SUCCESS)
        val sendReceiptOnEmail = (payUseCase as PayUseCaseImpl).receiptUseCase.sendReceiptOnEmail()
        addDisposable(
            sendReceiptToEmail.andThen(sendReceiptOnEmail)
                .compose(rxTransformerFactory.completableTransformer(viewState))
                .subscribe(
                    viewState::showReceiptSentSuccess
                ) { viewState.showReceiptSentError() }
        )
    }

    /**
     * Receives the payment outcome; success and failure differ only in the flag given to the
     * rate-app tracker, and both show the card.
     */
    private inner class PaymentResultListener : PaymentOutcomeListener {
        override fun onSuccess(result: PaymentOutcomeListener.Success) {
            trackRateApp(true)
            showCardInfo(result.cardInfo, result.pan)
        }

        override fun onError(result: PaymentOutcomeListener.Failure) {
            trackRateApp(false)
            showCardInfo(result.cardInfo, result.pan)
        }

        /**
         * Subscribed on ioScheduler with its result ignored, so tracking never touches the view.
         */
        fun trackRateApp(supported: Boolean) {
            addDisposable(
                rateAppUseCase.trackLastPayment(supported).subscribeOn(ioScheduler).subscribeWithIgnoreResult()
            )
        }

        /**
         * The name is hidden when formatCardName returns empty, and the error message appears only
         * when the pay status is ERROR, so other statuses show the card alone.
         */
        fun showCardInfo(cardInfo: CardBrandData, pan: String?) {
            addDisposable(cardLogoBuilder.loadLogoAsync(cardInfo, true) { icon -> viewState.showIcon(icon) })
            val cardName = formatCardName(pan, cardInfo.brandInfo)
            if (cardName.isEmpty()) {
                viewState.hideCardName()
            } else {
                viewState.showCardName(cardName)
            }
            if (payUseCase.observePayStatus() === PayUseCase.PayStatus.ERROR) {
                viewState.showPaymentError(cardInfo.brandInfo?.name)
            }
        }
    }

    /**
     * Joins the brand name and the masked pan with a space, then trims it, so a missing part
     * leaves no stray space: brand "Visa" without a pan gives "Visa", and two nulls give an empty
     * string.
     */
    fun formatCardName(pan: String?, cardBrandInfo: CardBrandInfo?): String {
        val cardName = cardBrandInfo?.name
        return ((cardName ?: "") + ' ' +
                (pan?.let { AppUtils.formatMaskedCard(it) } ?: ""))
            .trim()
    }

    companion object {
        @JvmStatic
        fun handleOffer(
            presenter: PaymentResultPresenter,
            offer: PaymentOffer?,
            isOfferDisplayed: Boolean
        ) {
            // A null offer hides the block. Otherwise, offers with fines are always shown, and
            // offers without fines only when isOfferDisplayed is true. Every non-null offer is
            // recorded as shown, even when hidden or of neither type.
            if (offer == null) {
                presenter.viewState.hideOffer()
            } else {
                val offerToDisplay = presenter.paymentOfferTransformer.transform(offer)
                if (offerToDisplay is OfferWithFines) {
                    presenter.viewState.showOfferWithFines(offerToDisplay)
                } else if (offerToDisplay is OfferWithoutFines) {
                    if (isOfferDisplayed) {
                        presenter.viewState.showOfferWithoutFines(offerToDisplay)
                    } else {
                        presenter.viewState.hideOffer()
                    }
                }
                presenter.paymentOfferUseCase.recordOfferShown(offer)
            }
        }

        @JvmStatic
        fun loadFines(
            presenter: PaymentResultPresenter,
            receiptSuccess: Boolean,
            offer: PaymentOffer?
        ) {
            // firstOrError takes only the first emission of the fines stream, subscribed on the IO
            // pool. A stream that fails or completes empty goes to FinesErrorConsumer; otherwise,
            // the list goes to PaymentResultFinesConsumer with the receipt flag and offer.
            presenter.addDisposable(
                presenter.payUseCase.observeFines()
                    .subscribeOn(Schedulers.io())
                    .firstOrError()
                    .subscribe(
                        PaymentResultFinesConsumer<List<Fine>>(
                            presenter,
                            receiptSuccess,
                            offer
                        ),
                        FinesErrorConsumer<Throwable>(presenter)
                    )
            )
        }
    }
}

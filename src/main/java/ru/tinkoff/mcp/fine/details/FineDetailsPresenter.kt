/*
 * Presenter of the fine details screen. On first view attach it starts the photo load and routes
 * load states to the view. Once the enter transition ends, loadFineDetails prepares the fine's
 * display data off the main thread, and applyPreparedData draws it and starts the maps check. The
 * pay, mark-paid, photo, questions and receipt actions each start their own Rx chain on the io
 * scheduler with results on the main scheduler. Every subscription goes into one
 * CompositeDisposable that onDestroy disposes, and the fine is always read from the details use
 * case.
 */
package ru.tinkoff.mcp.fine.details

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DocumentModelTransformer
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.FineAvailabilityConsumer
import ru.talrifen.cards.GooglePlayAvailabilityCallable
import ru.talrifen.cards.PreparedFineDataCallable
import ru.talrifen.cards.PreparedFineDataConsumer
import ru.talrifen.cards.FineDetailsLoadedConsumer
import ru.talrifen.cards.FineDetailsUseCase
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineUseCase
import ru.talrifen.cards.FineUiMapper
import ru.talrifen.cards.GooglePlayChecker
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.LoadPhotoStateMapper
import ru.talrifen.cards.Logger
import ru.talrifen.cards.MapsAvailabilityErrorHandler
import ru.talrifen.cards.PhotoLoadStateConsumer
import ru.talrifen.cards.PhotoStateListener
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.preparePayment
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.ReceiptUseCaseImpl
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotosUseCaseImpl
import ru.tinkoff.mcp.domain.questions.QuestionsType
import ru.tinkoff.mcp.domain.questions.QuestionsUseCaseImpl
import ru.tinkoff.mcp.fine.list.model.PaymentUi.PaymentProcessingState
import ru.tinkoff.violationphoto.photo.Photo

@InjectViewState
class FineDetailsPresenter(
    val fineDetailsUseCase: FineDetailsUseCase,
    val fineMapper: FineUiMapper,
    private val uiAnalyticRepository: UiAnalyticRepository,
    private val instantAppManager: InstantAppManager,
    val violationPhotoStringProvider: ViolationPhotoStringProvider,
    val configRepository: ConfigRepository,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) : MvpPresenter<FineDetailsView>() {

    private val disposables = CompositeDisposable()

    /** The fine as last shown; null until the details have loaded once. */
    var fineUi: FineUi? = null
        private set

    val fineModelTransformer: FineUiMapper
        get() = fineMapper

    /**
     * Read from the application component once, at construction; the companion's
     * getDocumentModelTransformer lets outside helpers reach it.
     */
    private val documentModelTransformer: DocumentModelTransformer = AppUtils.appComponent().documentModelTransformer()

    /** The details map is a Google map: it needs Google Play services. */
    val mapsAvailabilityDelegate = GooglePlayChecker(AppUtils.appComponent().context.get())

    /**
     * Every use of the details use case goes through this cast, so a use case of another class
     * throws ClassCastException at first access.
     */
    private val detailsUseCase: FineDetailsUseCaseImpl
        get() = fineDetailsUseCase as FineDetailsUseCaseImpl

    val fine: Fine
        get() = detailsUseCase.fine

    val isInstantAppEnabled: Boolean
        get() = instantAppManager.isInstantApp

    /**
     * Load states pass through LoadPhotoStateMapper and reach PhotoLoadStateConsumer on the main
     * scheduler; the subscription is in place before loadPhotos(true) begins.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val photosUseCase = detailsUseCase.loadPhotosUseCase as LoadPhotosUseCaseImpl
        addDisposable(photosUseCase.getPhotoLoadings()
            .map(LoadPhotoStateMapper(this))
            .observeOn(mainScheduler)
            .subscribe(PhotoLoadStateConsumer(this)))
        photosUseCase.loadPhotos(true)
    }

    /** Shows all the fine holds: its prices, address, plate, document, driver, payment; then its map. */
    fun loadFineDetails() {
        // FineDetailsLoadedConsumer runs on subscription, and the shimmer is hidden after success
        // or failure; a failure is only logged, so the view gets no error.
        addDisposable(Single.fromCallable(PreparedFineDataCallable<Any>(this))
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSubscribe(FineDetailsLoadedConsumer(this))
            .doFinally { viewState.hideShimmer() }
            .subscribe(PreparedFineDataConsumer<Any>(this), { Logger.error(javaClass.name, "Unable to prepare fine details", it) }))
    }

    /**
     * fineUi is stored first because refreshViewState draws from the stored value, not from data.
     */
    fun applyPreparedData(data: PreparedFineData) {
        setFineUi(this, data.fineUi)
        refreshViewState(this)
        val fine = data.fineUi.fine
        // The full amount is shown only when it is above the price to pay: 1000 against 500 calls
        // showPrices, while equal amounts skip it.
        with(viewState) {
            // with a discount the full price shows beside the one to pay
            if (fine.fullAmount.value > data.fineUi.price.value) showPrices(fine.fullAmount, data.fineUi.price)
            setAddressSectionVisible(fine.address != null)
            fine.address?.let { showAddress(it) }
            // The fine's masked plate wins and the vehicle's plate is the fallback; with neither,
            // the plate row is hidden.
            val licensePlate = fine.maskedLicensePlate ?: data.vehicleUi?.licensePlate
            setLicensePlateVisible(licensePlate != null)
            licensePlate?.let { showLicensePlate(it) }
            // One row covers both documents; when the vehicle and the driver licence are both
            // present, both show calls are made.
            setSeriesNumberVisible(data.vehicleUi != null || data.driverLicenseUi != null)
            data.vehicleUi?.let { showVehicleDocument(it.seriesNumber) }
            data.driverLicenseUi?.let { showDriverLicence(it.seriesNumber) }
            setIntruderVisible(fine.driverFullName != null)
            fine.driverFullName?.let { showIntruder(it.toString()) }
            setStatusPaymentFailedVisible(fine.isPaymentFailed)
        }
        // the map shows the fine's place where maps can be shown
        addDisposable(Single.fromCallable(GooglePlayAvailabilityCallable<Boolean>(this))
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(FineAvailabilityConsumer<Any>(this), MapsAvailabilityErrorHandler(this)))
    }

    /**
     * Each call starts a new load and adds another subscription to disposables.
     */
    fun onEnterTransitionEnd() {
        loadFineDetails()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun sendAnalytics(state: LoadPhotoState) {
        (uiAnalyticRepository as FineAnalyticsReporter).sendFineShown(fine, state)
    }

    /**
     * Payment is prepared for this single fine, then the first pay state after that opens the
     * payment screen; a failure is only logged.
     */
    fun onPayPenaltyClick() {
        val payUseCase = AppUtils.payFinesGraph.payUseCase()
        addDisposable(payUseCase.preparePayment(listOf(fine))
            .andThen(payUseCase.observePayState().firstOrError())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ viewState.openPayment(it) }, { Logger.error(javaClass.name, "Unable to prepare payment", it) }))
    }

    fun onSwitchMarkPaidClick() {
        val fineUseCase = detailsUseCase.updateFineStatusUseCase as FineUseCase
        // The result of toggleArchived goes to a new PhotoStateListener's onSuccess; a failure is
        // only logged.
        addDisposable(fineUseCase.toggleArchived(fine)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ PhotoStateListener(this).onSuccess(it) },
                { Logger.error(javaClass.name, "Unable to change fine status", it) }))
    }

    fun addPhoto(photo: Photo) {
        (detailsUseCase.loadPhotosUseCase as LoadPhotosUseCaseImpl).selectPhoto(photo)
        viewState.openPhotos()
    }

    /**
     * Same call as on first attach; the new states arrive through the subscription made there.
     */
    fun reloadPhotos() {
        (detailsUseCase.loadPhotosUseCase as LoadPhotosUseCaseImpl).loadPhotos(true)
    }

    /**
     * The questions type is set before the view is told to open the questions.
     */
    fun openQuestions() {
        (AppUtils.questionsComponent().statefulQuestionsUseCase() as QuestionsUseCaseImpl).updateQuestionsType(QuestionsType.FINE_DETAILS)
        viewState.openQuestions()
    }

    fun sendReceiptToEmail(email: String?) {
        val receiptUseCase = detailsUseCase.receiptUseCase as ReceiptUseCaseImpl
        // A null email is sent as an empty string; sendReceiptOnEmail starts only after
        // sendReceipt completes, and a failure in either step shows the send error.
        addDisposable(detailsUseCase.sendReceipt(email.orEmpty())
            .andThen(receiptUseCase.sendReceiptOnEmail())
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ viewState.showReceiptSentSuccess() }, { viewState.showReceiptSendError() }))
    }

    fun onPrintClick() {
        val receiptUseCase = detailsUseCase.receiptUseCase as ReceiptUseCaseImpl
        addDisposable(receiptUseCase.getPaymentDocument()
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({ viewState.showReceiptSaved(it) }, { viewState.showReceiptSaveError() }))
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    class PreparedFineData(
        val fineUi: FineUi,
        val vehicleUi: VehicleDisplayModel?,
        val driverLicenseUi: DriverLicenseUi?,
        val isPaymentIncomplete: Boolean
    )

    /**
     * Static-style helpers for outside callbacks and callables; being inside the class, setFineUi
     * can reach fineUi's private setter.
     */
    companion object {

        fun getFine(presenter: FineDetailsPresenter): Fine = presenter.fine

        fun getDocumentModelTransformer(presenter: FineDetailsPresenter): DocumentModelTransformer = presenter.documentModelTransformer

        fun setFineUi(presenter: FineDetailsPresenter, fineUi: FineUi) {
            presenter.fineUi = fineUi
        }

        fun refreshViewState(presenter: FineDetailsPresenter) {
            // Does nothing until fineUi has been set.
            val fineUi = presenter.fineUi ?: return
            with(presenter.viewState) {
                fineUi.title?.let { showTitle(it) }
                showShortOffence(fineUi.shortOffence)
                showProtocolDetails(fineUi.protocolDetails)
                setOffenceDateVisible(fineUi.date != null)
                fineUi.date?.let { showOffenceDate(it) }
                showFineStatus(fineUi.status)
                showActualCost(fineUi.price)
                showPenaltyIcon(fineUi.icon)
                val isArchived = fineUi.fine.status == BillStatus.ARCH
                // The mark-paid switch shows only when there is no payment information; its label
                // follows the archive status.
                setSwitchMarkPaidVisible(fineUi.paymentUi == null)
                if (isArchived) showMarkAsUnpaid() else showMarkAsPaid()
                val paymentUi = fineUi.paymentUi
                setPaymentActionVisible(paymentUi != null)
                // Payment information wins over the archive mark: an archived fine with payment
                // information shows the payment result, not the status message.
                when {
                    paymentUi != null -> {
                        showPaymentResult()
                        showPaymentState(paymentUi.state == PaymentProcessingState.PROCESSING, paymentUi.details)
                    }
                    // marked paid: its mark in place of the status, the price and the pay button
                    isArchived -> showPaymentStatusMessage(fineUi.subtitle.orEmpty())
                    else -> hidePassedToBailiffAndPayment()
                }
                // The bailiff mark is set on its own after the payment part, whatever branch ran
                // above.
                if (fineUi.fine.isGivenByFSSP()) showPassedToBailiff() else hidePassedToBailiff()
            }
        }
    }
}

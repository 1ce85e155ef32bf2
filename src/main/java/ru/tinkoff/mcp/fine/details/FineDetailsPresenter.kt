package ru.tinkoff.mcp.fine.details

import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.FineDetailsUseCase
import ru.talrifen.cards.FineListItem2
import ru.talrifen.cards.FineUseCase
import ru.talrifen.cards.FineUiMapper
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.LoadPhotoStateMapper
import ru.talrifen.cards.Logger
import ru.talrifen.cards.PhotoLoadStateConsumer
import ru.talrifen.cards.PhotoStateListener
import ru.talrifen.cards.preparePayment
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.domain.fine.BillStatus
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.FineDetailsUseCaseImpl
import ru.tinkoff.mcp.domain.fine.payment.ReceiptUseCaseImpl
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotoState
import ru.tinkoff.mcp.domain.fine.photo.LoadPhotosUseCaseImpl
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
    private var fineUi: FineListItem2? = null

    private val detailsUseCase: FineDetailsUseCaseImpl
        get() = fineDetailsUseCase as FineDetailsUseCaseImpl

    val fine: Fine
        get() = detailsUseCase.fine

    val isInstantAppEnabled: Boolean
        get() = instantAppManager.isInstantApp

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val photosUseCase = detailsUseCase.loadPhotosUseCase as LoadPhotosUseCaseImpl
        addDisposable(photosUseCase.getPhotoLoadings()
            .map(LoadPhotoStateMapper(this))
            .observeOn(mainScheduler)
            .subscribe(PhotoLoadStateConsumer(this)))
        photosUseCase.loadPhotos(true)
    }

    fun loadFineDetails() {
        viewState.showLoading()
        PhotoStateListener(this).onSuccess(fine)
    }

    fun onEnterTransitionEnd() {
        loadFineDetails()
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun sendAnalytics(state: LoadPhotoState) {
        (uiAnalyticRepository as FineAnalyticsReporter).sendFineShown(fine, state)
    }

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

    fun reloadPhotos() {
        (detailsUseCase.loadPhotosUseCase as LoadPhotosUseCaseImpl).loadPhotos(true)
    }

    fun openQuestions() {
        viewState.openQuestions()
    }

    fun sendReceiptToEmail(email: String?) {
        val receiptUseCase = detailsUseCase.receiptUseCase as ReceiptUseCaseImpl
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

    companion object {

        fun setFineUi(presenter: FineDetailsPresenter, fineUi: FineListItem2) {
            presenter.fineUi = fineUi
        }

        fun refreshViewState(presenter: FineDetailsPresenter) {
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
                setSwitchMarkPaidVisible(fineUi.paymentUi == null)
                if (isArchived) showMarkAsUnpaid() else showMarkAsPaid()
                val paymentUi = fineUi.paymentUi
                setPaymentActionVisible(paymentUi != null)
                if (paymentUi != null) {
                    showPaymentResult()
                    showPaymentState(paymentUi.state == PaymentProcessingState.PROCESSING, paymentUi.details)
                }
                if (fineUi.fine.isGivenByFSSP()) showPassedToBailiff() else hidePassedToBailiff()
            }
        }
    }
}

/*
 * Presents a user's vehicle and driver documents and delivery-channel settings through a Moxy view
 * state. onFirstViewAttach connects the SMS, email and push channel use cases to view callbacks.
 * It then starts streams for delivery channels, personal info, documents and the tax banner, and
 * their disposables are held by the base presenter. Loaded vehicles are kept in documents,
 * onVisibleRangeChanged narrows them to visibleDocuments, and loadVehicleImages keeps the
 * vehicleImages cache matched to that visible slice. onDestroy clears the callbacks and the sync
 * listener that onFirstViewAttach installed.
 */
package ru.tinkoff.mcp.document

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import moxy.InjectViewState
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.ConfirmationCallback
import io.reactivex.functions.Consumer
import ru.talrifen.cards.DeliveryChannelsData
import ru.talrifen.cards.DeliveryChannelsInteractorImpl
import ru.talrifen.cards.DialogListener
import ru.talrifen.cards.DocumentModelTransformer
import ru.talrifen.cards.DocumentsLoadErrorConsumer
import ru.talrifen.cards.DocumentsLoadedConsumer
import ru.talrifen.cards.DocumentsMapperFunction
import ru.talrifen.cards.Documents
import ru.talrifen.cards.DocumentsResultConsumer
import ru.talrifen.cards.DocumentsSummary
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.DocumentsView
import ru.talrifen.cards.Function1Consumer
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import ru.talrifen.cards.PersonalInfoInteractor
import ru.talrifen.cards.PersonalInfoRepository
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.PushChannelUseCase
import ru.talrifen.cards.RestoreVehicleUseCase
import io.reactivex.schedulers.Schedulers
import io.reactivex.Scheduler
import ru.talrifen.cards.DeliveryInfoUseCase
import io.reactivex.Single
import ru.talrifen.cards.StatefulGoAbroadOfferUseCase
import ru.talrifen.cards.SwitchAuthorizeChannelUseCase
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.VehicleIconInfo
import ru.talrifen.cards.VehicleImageLoader
import ru.talrifen.cards.VehicleImagesCallable
import ru.talrifen.cards.VehicleImagesErrorConsumer
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.FeaturesConfigImpl
import ru.tinkoff.mcp.domain.confirmation.Confirmation
import ru.tinkoff.mcp.domain.confirmation.FailedConfirmationException
import ru.tinkoff.mcp.domain.document.RestoreVehicleUseCaseImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.tinkoff.mcp.domain.document.subscription.PushChannelUseCaseImpl
import ru.tinkoff.mcp.domain.document.subscription.SwitchAuthorizeChannelUseCaseImpl
import ru.tinkoff.mcp.domain.inn.GoAbroadOfferUseCaseImpl
import ru.tinkoff.mcp.domain.security.LoginType

/**
 * Many dependencies are cast to concrete Impl classes inside the methods, so each one must be that
 * implementation or the cast throws ClassCastException when it is first used.
 */
@InjectViewState
class DocumentsPresenter(
    val documentsUseCase: GetDocumentsUseCase,
    val pushChannelUseCase: PushChannelUseCase,
    val syncDocumentsUseCase: SyncDocumentsUseCase,
    val deliveryInfoUseCase: DeliveryInfoUseCase,
    val restoreVehicleUseCase: RestoreVehicleUseCase,
    val documentModelTransformer: DocumentModelTransformer,
    val vehicleImageLoader: VehicleImageLoader,
    val goAbroadOfferUseCase: StatefulGoAbroadOfferUseCase,
    val configRepository: ConfigRepository,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler,
    val switchSmsChannelUseCase: SwitchAuthorizeChannelUseCase,
    val switchEmailChannelUseCase: SwitchAuthorizeChannelUseCase,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<DocumentsView>(deauthorizeUserUseCase), DialogListener {

    init {
        // Channel use cases are registered in the base presenter under these keys
        children.put("switch_sms_channel_use_case", switchSmsChannelUseCase)
        children.put("switch_email_channel_use_case", switchEmailChannelUseCase)
        children.put("switch_push_channel_use_case", pushChannelUseCase)
    }

    /**
     * Holds the latest delivery data from loadDeliveryInfo and is null until the first emission,
     * so the channel callbacks can pass a null phone or email to the view.
     */
    var documentsData: DeliveryChannelsData? = null
    var documents: List<VehicleDisplayModel> = emptyList()
    /**
     * Caches loaded images by asset; loadVehicleImages removes entries for assets that leave the
     * visible slice.
     */
    var vehicleImages: MutableMap<VehicleAsset, Drawable> = mutableMapOf()
    /**
     * Stays EMPTY until onVisibleRangeChanged runs, and while it is empty no vehicle counts as
     * visible and no images are requested.
     */
    var visibleVehicleRange: IntRange = IntRange.EMPTY
    /**
     * Starts as the empty documents list and is reassigned through filterVisibleDocuments whenever
     * documents or the range change.
     */
    var visibleDocuments = documents

    /**
     * Reading this property has side effects: each read hides progress and passes the receiver,
     * which may be null, to handleError.
     */
    val Throwable?.handleError3: Unit get() = run { viewState.hideProgress(); handleError(this) }

    private companion object {
        /**
         * These are property getters that run an action on every read, so a lambda body that only
         * names one of them performs the call.
         */
        val DocumentsPresenter.reloadDeliveryInfo get() = this.loadDeliveryInfo()

        /**
         * Reading showProgress calls viewState.showEmpty.
         */
        val DocumentsPresenter.showProgress get() = viewState.showEmpty()
        val DocumentsPresenter.hideProgress get() = viewState.hideProgress()
    }

    //tax data
    fun onTaxBannerDataError(e: Throwable) {
        // Tax data errors are only logged, and the view is left unchanged.
        Logger.error(DocumentsPresenter::class.java.simpleName, "Unable to retrieve tax data.", e)
    }

    fun onTaxBannerDataReceived(
        taxBannerPair: Pair<ConfigRepository, Boolean>
    ) {
        // The pair comes from the combineLatest in onFirstViewAttach, so this runs again whenever
        // either the config or the offer flag emits.
        val (config, isOfferCompleted) = taxBannerPair
        // Requires the repository to be a ConfigRepositoryImpl holding a FeaturesConfigImpl.
        val featuresConfig = (config as ConfigRepositoryImpl).featuresConfig as FeaturesConfigImpl
        // With the promo enabled, the refresh indicator follows the offer: an uncompleted offer
        // gives setRefreshing(true) and a completed one gives setRefreshing(false). With the promo
        // disabled, showSuccess runs instead.
        if (featuresConfig.taxesPromoEnabled) {
            viewState.setRefreshing(!isOfferCompleted)
        } else {
            viewState.showSuccess()
        }
    }

    /**
     * Replaces the vehicle list and recomputes the visible slice against the current range, then
     * refreshes icons and drivers before requesting images.
     */
    fun onDocumentsLoaded(result: DocumentsSummary) {
        documents = result.vehicles

        visibleDocuments = filterVisibleDocuments()

        showDocuments()

        // When there are no drivers, the view shows the retry state instead of a driver list.
        if (result.drivers.isEmpty()) {
            viewState.showRetry()
        } else {
            viewState.showDetailsList(result.drivers)
        }

        // Runs last so that the image request sees the updated visibleDocuments.
        loadVehicleImages()
    }

    fun loadVehicleImages() {
        // Requests images only for visible vehicles that have no cached image. For example, with A
        // and B visible and B and C cached, A is requested and C is dropped.
        val vehicleRequests = visibleDocuments.filterNot { vehicleImages.containsKey(it.asset) }
        val expiredAssets = vehicleImages.keys
            .filterNot { asset -> visibleDocuments.any { it.asset == asset } }

        // expiredAssets is a separate list built by filterNot, so removing map entries while
        // looping over it does not change the collection being iterated.
        expiredAssets.forEach { vehicleImages.remove(it) }

        // The callable runs on the io scheduler, and its result or error is delivered on the
        // Android main thread to the two consumers built with this presenter.
        val theList = Single.fromCallable(VehicleImagesCallable(this, vehicleRequests))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DocumentsResultConsumer<Map<VehicleAsset, Drawable>>(this), VehicleImagesErrorConsumer<Throwable>(this))
        // Registered in the base presenter under the key imagesLoading.
        theList.addToDisposables("imagesLoading")
    }

    fun filterVisibleDocuments(): List<VehicleDisplayModel> {
        // Kotlin treats every empty IntRange as equal to IntRange.EMPTY, so no vehicles are
        // visible before a non-empty range arrives.
        return if (visibleVehicleRange == IntRange.EMPTY) {
            emptyList()
        } else {
            // Keeps items by list position: with four documents and range 1..2, the second and
            // third are kept, and indexes past the end match nothing.
            documents.filterIndexed { index, _ -> index in visibleVehicleRange }
        }
    }

    fun loadDeliveryInfo() {
        // Only a success consumer is passed. Each emission stores the data for the channel
        // callbacks before showing it.
        val lst = (deliveryInfoUseCase as DeliveryChannelsInteractorImpl).loadDeliveryOptions().subscribe(Consumer { deliveryData ->
            documentsData = deliveryData
            viewState.showDocument(deliveryData)
        })
        // Each call adds a new subscription. This method runs from onFirstViewAttach and again on
        // every delivery-channel or personal-info emission.
        addToDisposables(lst)
    }

    fun showDocuments() {
        // Builds icons for all documents, not just the visible ones, and a vehicle without a
        // cached image gets a null drawable.
        val attachments = documents
            .map { VehicleIconInfo(it, vehicleImages[it.asset]) }
        // An empty vehicle list calls hideConfirm instead of showing attachments.
        if (attachments.isEmpty()) {
            viewState.hideConfirm()
        } else {
            viewState.showAttachments(attachments)
        }
    }

    override fun onDestroy() {
        // After the base cleanup, each hook that onFirstViewAttach installed is undone: the
        // channel callbacks and the push view are set to null and the sync listener is removed, so
        // the use cases stop calling this presenter.
        super.onDestroy()

        (switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).callback = null
        (switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).callback = null
        (pushChannelUseCase as PushChannelUseCaseImpl).view = null

        syncDocumentsUseCase.removeListener(this)
    }

    /**
     * Callbacks and login types are set before any stream starts, so later channel events find a
     * callback already in place.
     */
    override fun onFirstViewAttach() {
        (switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).callback = object : ConfirmationCallback {
            // The SMS callback shows the stored phone when prepared and clears the view with
            // hideAttachments on reset.
            override fun onPrepared() {
                viewState.hideProgress()
                viewState.showTitle(documentsData?.phone)
            }

            override fun onCompleted() {
                viewState.hideProgress()
                viewState.showWarning()
            }

            override fun onReset() {
                viewState.hideProgress()
                viewState.hideAttachments()
            }

            // Expression bodies read the companion properties, so onStart runs viewState.showEmpty
            // and onSuccess runs viewState.hideProgress.
            override fun onStart() = showProgress

            override fun onSuccess() = hideProgress

            override fun onError(error: Throwable) = error.handleError3

            // This callback does not handle confirmation results; both onConfirmed and onCancelled
            // throw UnsupportedOperationException.
            override fun onConfirmed(confirmation: Confirmation) {
                throw UnsupportedOperationException()
            }

            override fun onCancelled() {
                throw UnsupportedOperationException()
            }

            override fun onConfirmationFailed(error: FailedConfirmationException) = (null as Throwable?).handleError3
        }
        (switchSmsChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).setLoginType(LoginType.PHONE)

        (switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).callback = object : ConfirmationCallback {
            override fun onPrepared() {
                viewState.hideProgress()
                // The email counterpart of the SMS callback shows the stored email and clears it
                // with hideSubtitle on reset.
                viewState.showSubtitle(documentsData?.email)
            }

            override fun onCompleted() {
                viewState.hideProgress()
                viewState.showWarning()
            }

            override fun onReset() {
                viewState.hideProgress()
                viewState.hideSubtitle()
            }

            override fun onStart() = showProgress

            override fun onSuccess() = hideProgress

            override fun onError(error: Throwable) = error.handleError3

            override fun onConfirmed(confirmation: Confirmation) {
                throw UnsupportedOperationException()
            }

            override fun onCancelled() {
                throw UnsupportedOperationException()
            }

            override fun onConfirmationFailed(error: FailedConfirmationException) = (null as Throwable?).handleError3
        }

        (switchEmailChannelUseCase as SwitchAuthorizeChannelUseCaseImpl).setLoginType(LoginType.EMAIL)

        (pushChannelUseCase as PushChannelUseCaseImpl).view = object : PushChannelUseCase.Listener {
            override fun onStart() = showProgress

            override fun onSuccess() = hideProgress

            // Runs after the code for enabling push has been entered; it hides progress and shows
            // the empty state.
            override fun onFinishInputCodeForEnablePush() {
                viewState.hideProgress()
                viewState.showEmptyState()
            }

            override fun onError(error: Throwable) = error.handleError3
        }
        // Each delivery-channel emission reruns loadDeliveryInfo through the companion property.
        disposables.add((deliveryInfoUseCase as DeliveryChannelsInteractorImpl).loadDeliveryChannels().subscribe { reloadDeliveryInfo })

        // Reload delivery info whenever personal info changes
        val deliveryInfo = deliveryInfoUseCase as DeliveryChannelsInteractorImpl
        val personalInfoUseCase = deliveryInfo.personalInfoUseCase as PersonalInfoInteractor
        // The innermost subscribeOn (personalInfoUseCase.threadScheduler) decides where data() is
        // subscribed. The last observeOn (deliveryInfo.postExecutionThread) decides where each
        // reload runs.
        val personalInfoData = (personalInfoUseCase.personalInfoRepository as PersonalInfoRepository).data()
            .observeOn(personalInfoUseCase.postExecutionThread)
            .subscribeOn(personalInfoUseCase.threadScheduler)
        personalInfoData
            .subscribeOn(deliveryInfo.threadScheduler)
            .observeOn(deliveryInfo.postExecutionThread)
            .subscribe { reloadDeliveryInfo }
            .also { disposables.add(it) }

        // onDestroy removes this listener. The button starts enabled only when isShown returns
        // true, and start and stop later set it to true and false.
        syncDocumentsUseCase.addListener(this)
        viewState.setButtonEnabled(syncDocumentsUseCase.isShown())

        // Documents are fetched on io, mapped to a DocumentsSummary on the computation scheduler,
        // and delivered on the main thread.
        val theList = (documentsUseCase as GetDocumentsUseCaseImpl).getDocuments()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map(DocumentsMapperFunction<Documents, DocumentsSummary>(this))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DocumentsLoadedConsumer(this), DocumentsLoadErrorConsumer(this))

        disposables.apply {
            add(theList)
        }
        // Loads delivery info once directly, in addition to the reloads that the streams above
        // trigger.
        loadDeliveryInfo()

        // combineLatest waits until both sources have emitted, then emits on every later emission
        // from either one, pairing the newest config with the newest offer flag.
        val observable = Observable
            .combineLatest(
                (configRepository as ConfigRepositoryImpl).configObservable,
                (goAbroadOfferUseCase as GoAbroadOfferUseCaseImpl).offerCompletedSubject.value,
                BiFunction { config: ConfigRepository, isOfferCompleted: Boolean -> Pair(config, isOfferCompleted) }
            )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(Function1Consumer(::onTaxBannerDataReceived), Function1Consumer(::onTaxBannerDataError))
        addToDisposables(observable)
    }

    override fun start() {
        viewState.setButtonEnabled(true)
    }

    override fun stop() {
        viewState.setButtonEnabled(false)
    }

    @SuppressLint("CheckResult")
    fun onVehicleDocumentClick(doc: VehicleDisplayModel) {
        // The edit and the save run in order: saveDocumentOnServerIfNeed is called while the chain
        // is built, but its Completable is subscribed only after editVehicle completes.
        val modificationDocumentUseCase = AppUtils.getComponent()
            .modificationDocumentUseCase() as ModificationDocumentUseCaseImpl
        modificationDocumentUseCase
            .editVehicle(doc.asset)
            .andThen(modificationDocumentUseCase.saveDocumentOnServerIfNeed())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer { viewState.showEmpty() })
            .doFinally(Action { hideProgress })
            .subscribe(
                Action { viewState.showPaymentError() },
                Consumer {
                    AppUtils.logError(it)
                    viewState.showPaymentError()
                }
            )
    }

    @SuppressLint("CheckResult")
    fun onDriverClick(doc: DriverLicenseUi) {
        val modificationDocumentUseCase = AppUtils.getComponent()
            .modificationDocumentUseCase() as ModificationDocumentUseCaseImpl
        // Uses the same edit-then-save chain as the vehicle click, applied to the driver license.
        val saveDriver = modificationDocumentUseCase
            .editDriver(doc.driverLicense)
            .andThen(modificationDocumentUseCase.saveDocumentOnServerIfNeed())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(Consumer { viewState.showEmpty() })
            .doFinally(Action { hideProgress })
        // Both lambdas call hideWarning, so the view reacts the same way however the chain ends.
        AppUtils.subscribeBy(
            saveDriver,
            { viewState.hideWarning() },
            { viewState.hideWarning() }
        )
    }

    /**
     * Only a completion action is passed, so showConfirm runs once addDriver completes.
     */
    fun openAddDriverScreen() =
        addToDisposables(
            (AppUtils.getComponent()
                .modificationDocumentUseCase() as ModificationDocumentUseCaseImpl).addDriver()
                .subscribe(Action { viewState.showConfirm() }))

    /**
     * Works like openAddDriverScreen, but calls showLoader after addVehicle completes.
     */
    fun openAddVehicleScreen() {
        addToDisposables(
            (AppUtils.getComponent()
                .modificationDocumentUseCase() as ModificationDocumentUseCaseImpl).addVehicle()
                .subscribe(Action { viewState.showLoader() })
        )
    }

    fun onVisibleRangeChanged(visibleVehicleRange: IntRange) {
        // An unchanged range is ignored. For example, receiving 0..2 again does nothing, while
        // moving to 1..3 recomputes the slice.
        if (this.visibleVehicleRange != visibleVehicleRange) {
            this.visibleVehicleRange = visibleVehicleRange
            visibleDocuments = filterVisibleDocuments()
            // Each vehicle in the new visible slice is restored remotely with the flag true before
            // images load.
            visibleDocuments.forEach { (restoreVehicleUseCase as RestoreVehicleUseCaseImpl).restoreRemotely(it.asset, true) }
            loadVehicleImages()
        }
    }
}

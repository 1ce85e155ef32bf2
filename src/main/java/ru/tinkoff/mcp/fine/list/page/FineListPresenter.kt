/*
 * Drives the fines list screen. Documents passed to setDocuments feed a loading stream, start
 * banner initialization and lead to observeFinesData, which merges unpaid and paid sync state,
 * found fines, the channel flag and the current banner into one FinesData. Each merged value
 * becomes a FinesUiState off the main thread, goes through a throttled updater and is drawn by
 * renderUiState, which also stores the summary for analytics. AnalyticsRunnable runs either at
 * once, when runAnalyticsOnReady is set, or waits in pendingAnalyticsTask, and it shares
 * analyticsSent and bannerAnalyticsSent with this class to limit repeated events.
 */
package ru.tinkoff.mcp.fine.list.page

import io.reactivex.subjects.PublishSubject
import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AuthRouter
import ru.talrifen.cards.BaseContract
import ru.talrifen.cards.BasePresenter
import io.reactivex.subjects.BehaviorSubject
import ru.talrifen.cards.ChannelsEnableCallback
import ru.talrifen.cards.ChannelsStateConsumer
import io.reactivex.functions.Function5
import ru.talrifen.cards.ConfigRepository
import ru.talrifen.cards.DateFormatter
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.DeliveryInfoConsumer
import ru.talrifen.cards.Documents
import ru.talrifen.cards.EnableChannelsCallable
import ru.talrifen.cards.EnableChannelsErrorConsumer
import ru.talrifen.cards.EnableChannelsResultConsumer
import ru.talrifen.cards.ErrorReporter
import ru.talrifen.cards.FineListChannelsUseCase
import ru.talrifen.cards.FineListChannelsUseCaseImpl
import ru.talrifen.cards.FineListErrorConsumer
import ru.talrifen.cards.FineListDocumentsErrorConsumer
import ru.talrifen.cards.FineUi
import ru.talrifen.cards.FineListLoadingConsumer
import ru.talrifen.cards.FineListLoadingErrorConsumer
import ru.talrifen.cards.FineListPayConsumer
import ru.talrifen.cards.FineListResultConsumer
import ru.talrifen.cards.FineUiMapper
import ru.talrifen.cards.FineUseCase
import ru.talrifen.cards.FineListBannerErrorMapper
import ru.talrifen.cards.FinesListBannerUiMapper
import ru.talrifen.cards.FinesListBannerModelTransformer
import ru.talrifen.cards.FinesListBannerProcessorRegistry
import ru.talrifen.cards.FinesListBannerUi
import ru.talrifen.cards.FinesSummary
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.GetDocumentsUseCase
import ru.talrifen.cards.Logger
import io.reactivex.Observable
import ru.talrifen.cards.Optional
import ru.talrifen.cards.OwnedDocumentsFilter
import ru.talrifen.cards.FineListPageView
import ru.talrifen.cards.DeauthorizeUserUseCase
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.DeliveryInfoUseCase
import ru.talrifen.cards.SearchFinesUseCase
import io.reactivex.Single
import io.reactivex.subjects.Subject
import ru.talrifen.cards.SyncData
import ru.talrifen.cards.SyncStatus
import ru.talrifen.cards.ThrottledUiUpdater
import ru.talrifen.cards.UpdateFinePaymentDetailsUseCase
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.preparePayment
import ru.talrifen.cards.subscribeWithIgnoreResult
import ru.talrifen.cards.UnpaidFinesSyncMapper
import ru.talrifen.cards.Util
import ru.tinkoff.mcp.analytic.UiAnalyticRepository
import ru.tinkoff.mcp.data.config.ConfigRepositoryImpl
import ru.tinkoff.mcp.data.config.configs.FeaturesConfigImpl
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.PayUseCaseImpl
import ru.tinkoff.mcp.domain.fine.search.AllFinesException
import ru.tinkoff.mcp.domain.fine.search.FinesSyncMode
import io.reactivex.disposables.Disposable

@InjectViewState
class FineListPresenter(
    private val modelTransformer: FineUiMapper,
    val searchFinesUseCase: SearchFinesUseCase,
    val getDocumentsUseCase: GetDocumentsUseCase,
    private val deliveryInfoUseCase: DeliveryInfoUseCase,
    val uiAnalyticRepository: UiAnalyticRepository,
    private val fineListChannelsUseCase: FineListChannelsUseCase,
    private val instantAppManager: InstantAppManager,
    private val configRepository: ConfigRepository,
    private val finesListBannerUseCase: AuthRouter,
    val updateFinePaymentDetailsUseCase: UpdateFinePaymentDetailsUseCase,
    val finesListBannerModelTransformer: FinesListBannerModelTransformer,
    val errorReporter: ErrorReporter,
    private val dateFormatter: DateFormatter,
    finesListBannerProcessPresenterHelper: FinesListBannerProcessorRegistry,
    deauthorizeUserUseCase: DeauthorizeUserUseCase,
) : BasePresenter<FineListPageView>(deauthorizeUserUseCase) {

    /**
     * A BehaviorSubject, so each new subscriber gets the latest value at once; it starts false,
     * and setDocuments pushes true.
     */
    val isLoadingSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    private val finesListBannerProcessPresenterHelper: FinesListBannerProcessorRegistry =
        finesListBannerProcessPresenterHelper

    /**
     * Starts with both lists empty and is replaced only through setDocuments.
     */
    var documents: Documents = Documents(emptyList(), emptyList())
    /**
     * A PublishSubject, so documents pushed before onFirstViewAttach subscribes are never seen by
     * the loading stream.
     */
    var documentsChangeSubject: PublishSubject<Documents> = PublishSubject.create()

    /**
     * Holds the latest AnalyticsRunnable built by runAnalyticsWhenReady; it is run there only when
     * runAnalyticsOnReady is set.
     */
    var pendingAnalyticsTask: Runnable? = null
    /**
     * When true, the next successful render runs its analytics task at once and clears this flag,
     * so one request triggers one run.
     */
    var runAnalyticsOnReady: Boolean = false
    /**
     * Summary from the last render that reached the end of renderUiState; early returns leave it
     * unchanged, and while it is null no analytics task is built.
     */
    private var lastDataset: FinesSummary? = null
    var searchDisposable: Disposable? = null
    var bannerDisposable: Disposable? = null
    private var documentsDisposable: Disposable? = null
    /**
     * Set by AnalyticsRunnable after its first run; it keeps the fines-shown event to one send and
     * gates the banner-shown checks here.
     */
    var analyticsSent: Boolean = false
    /**
     * observeFinesData feeds each new state in through scheduleUpdate, and each state the updater
     * passes on is drawn by renderUiState.
     */
    private val nonBouncingUpdaterUI =
        ThrottledUiUpdater<FinesUiState> { renderUiState(it) }
    /**
     * Overwritten on every render from the state's banner Optional, so it becomes null when no
     * banner is present.
     */
    var finesListBanner: FinesListBannerUi? = null
    /**
     * Read by AnalyticsRunnable, so it must be assigned before any analytics task runs, or an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var analyticFinesListType: UiAnalyticRepository.FinesListType
    /**
     * Once true, neither renderUiState nor needShowFinesListBanner sends banner-shown again.
     */
    var bannerAnalyticsSent: Boolean = false

    /**
     * Prepares payment for this single fine, then waits for the first pay state. cache() shares
     * that one result, and the subscription is stored under KEY_PAYMENT_USE_CASE_INITIALIZING.
     */
    fun payFine(fine: FineUi) {
        AppUtils.payFinesGraph.payUseCase()
            .preparePayment(listOf(fine.fine))
            .andThen((AppUtils.payFinesGraph.payUseCase() as PayUseCaseImpl).observePayState().firstOrError())
            .cache()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FineListPayConsumer<Any>(this), FineListErrorConsumer<Any>(this))
            .addToDisposables(KEY_PAYMENT_USE_CASE_INITIALIZING)
    }

    /**
     * Closes the current banner: it takes one banner value, sends the closed event on the main
     * thread, then calls closeBanner on the io scheduler. checkNotNull throws if the banner or its
     * id is missing, and then closeBanner is not called.
     */
    fun observeFinesListBanner() {
        val disposable = finesListBannerUseCase.currentBanner()
            .firstOrError()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { uiAnalyticRepository.sendBannerClosed(checkNotNull(it.value?.id)) }
            .observeOn(Schedulers.io())
            .flatMapCompletable { finesListBannerUseCase.closeBanner() }
            .subscribeOn(Schedulers.io())
            .subscribeWithIgnoreResult()
        addDisposable(disposable)
    }

    /**
     * Opens the current banner once. An empty Optional makes BANNER_MAPPER throw, and that error
     * ends in the reporter below.
     */
    fun onFinesListBannerOpenClick() {
        val disposable = finesListBannerUseCase.currentBanner()
            .firstOrError()
            .map(BannerValueMapper.BANNER_MAPPER)
            .doOnSuccess {
                // Started on its own and not part of this chain, so a failure here does not stop
                // the banner from opening.
                finesListBannerUseCase.markBannerOpened()
                    .subscribeOn(Schedulers.io())
                    .subscribeWithIgnoreResult()
            }
            .flatMap(finesListBannerProcessPresenterHelper::findProcessPresenter)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { fineListBanner ->
                    viewState.openFinesListBanner(fineListBanner)
                    // Sent only after the view has been asked to open the banner, so a lookup
                    // failure produces no opened event.
                    uiAnalyticRepository.sendBannerOpened(fineListBanner.finesListBanner.id)
                },
                {
                    errorReporter.report(Exception("Error open fines list banner", it))
                },
            )
        addDisposable(disposable)
    }

    /**
     * Toggles notification channels: enabled channels are disabled synchronously, otherwise
     * enabling runs on the use case's io scheduler.
     */
    fun onChannelsClick() {
        val channelsUseCase = fineListChannelsUseCase as FineListChannelsUseCaseImpl
        if (channelsUseCase.isEnabled()) {
            channelsUseCase.disable()
        } else {
            // The subscription is held by the channels use case rather than by this presenter's
            // disposables.
            channelsUseCase.addDisposable(
                Single.fromCallable(EnableChannelsCallable(channelsUseCase))
                    .subscribeOn(channelsUseCase.ioScheduler)
                    .observeOn(channelsUseCase.mainScheduler)
                    .subscribe(
                        EnableChannelsResultConsumer(channelsUseCase),
                        EnableChannelsErrorConsumer(channelsUseCase),
                    )
            )
        }
    }

    /**
     * Picks the screen from the current documents, for example one vehicle and no licenses opens
     * that vehicle, licenses with no vehicles opens driver selection, and anything else, including
     * two vehicles, both kinds or none, shows the cards list.
     */
    fun onDocumentsClick() {
        val (vehicles, licenses) = documents
        if (vehicles.isNotEmpty() && vehicles.size == 1 && licenses.isEmpty()
        ) {
            viewState.openVehicleFinesSelection(vehicles.first().persistentId)
        } else if (licenses.isNotEmpty() && vehicles.isEmpty()) {
            viewState.openDriversFinesSelection()
        } else {
            viewState.showCardsList()
        }
    }

    /**
     * Toggles the fine's archived state rather than only hiding it; on success nothing changes
     * here, and errors go to handleError.
     */
    fun hideFine(fine: FineUi) {
        (AppUtils.appComponent().updateFineStatusUseCase() as FineUseCase).toggleArchived(fine.fine)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { handleError(it) })
            .addToDisposables()
    }

    /**
     * Sends banner-shown only when the view reports the banner as visible, fines analytics have
     * already gone out and this banner has not yet been reported.
     */
    fun needShowFinesListBanner(show: Boolean) {
        finesListBanner?.let {
            if (show && analyticsSent && !bannerAnalyticsSent) {
                uiAnalyticRepository.sendBannerShown(it.fineListBanner.id)
                bannerAnalyticsSent = true
            }
        }
    }

    /**
     * Null-safe and repeatable: it disposes only subscriptions that exist and are still active.
     */
    fun disposeSubscriptions() {
        searchDisposable?.let { d -> if (!d.isDisposed) d.dispose() }
        bannerDisposable?.let { d -> if (!d.isDisposed) d.dispose() }
        documentsDisposable?.let { d -> if (!d.isDisposed) d.dispose() }
    }

    /**
     * Hides the warning first, then reads one unpaid sync state to pick the retry. An
     * AllFinesException failure syncs from documents, and any other state syncs with the current
     * documents.
     */
    fun onSyncRetryClick() {
        viewState.showSyncWarning(false)
        searchFinesUseCase.syncWithState(FinesSyncMode.UNPAID, documents)
            .firstElement()
            .flatMapCompletable { xb ->
                when (val status = xb.syncState) {
                    is SyncStatus.Failure -> when (status.error) {
                        is AllFinesException ->
                            searchFinesUseCase.syncUnpaidFinesFromDocuments()
                        else ->
                            searchFinesUseCase.syncUnpaidFines(documents)
                    }
                    else ->
                        searchFinesUseCase.syncUnpaidFines(documents)
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribeWithIgnoreResult()
    }

    /**
     * Clears both callbacks before disposing, because their anonymous objects capture this
     * presenter and its viewState.
     */
    override fun onDestroy() {
        super.onDestroy()
        fineListChannelsUseCase.callback = null
        fineListChannelsUseCase.enableCallback = null
        searchFinesUseCase.dispose()
        fineListChannelsUseCase.dispose()
        // Drops messages with code 1 that are still queued on the updater's handler, so a render
        // scheduled before destroy is not delivered afterwards.
        nonBouncingUpdaterUI.handler.removeMessages(1)
        disposeSubscriptions()
    }

    /**
     * Wires streams and callbacks once per presenter. Later document changes depend on these
     * subscriptions, so documents set before this call reach only the paths that do not use
     * documentsChangeSubject.
     */
    override fun onFirstViewAttach() {

        // Runs UnpaidFinesSyncMapper for every documents value with no limit on concurrency and
        // without delaying errors; distinctUntilChanged passes on only changed loading values.
        documentsChangeSubject
            .flatMap(UnpaidFinesSyncMapper<Documents, Boolean>(this), false, Int.MAX_VALUE)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FineListLoadingConsumer<Any>(this), FineListLoadingErrorConsumer(this))
            .addToDisposables(KEY_SWIPE_REFRESH_PROGRESS)

        (getDocumentsUseCase as GetDocumentsUseCaseImpl).vehicleAssetObserver =
            object : LoadCallback<VehicleAsset> {

                // A missing asset is only logged; documents stay as they were.
                override fun onError(error: Throwable) {
                    Logger.error(
                        javaClass.name,
                        "Requested VehicleAsset not found",
                        error,
                    )
                }

                // Replaces the documents with ones built from this asset alone, which restarts the
                // whole setDocuments flow.
                override fun onSuccess(data: VehicleAsset) {
                    setDocuments(
                        this@FineListPresenter,
                        Documents(listOf(data)),
                    )
                }

                override fun onStart() {}
            }

        // Maps the channel use case's progress to the view's progress indicator; an error also
        // goes to handleError.
        fineListChannelsUseCase.callback =
            object : BaseContract {

                override fun onError(error: Throwable) {
                    viewState.hideProgress()
                    this@FineListPresenter.handleError(error)
                }

                override fun onStart() {
                    viewState.showProgress()
                }

                override fun onSuccess() {
                    viewState.hideProgress()
                }
            }
        // An object with no overrides.
        fineListChannelsUseCase.enableCallback = object : ChannelsEnableCallback {}

        // Publish the current channels state, then follow delivery info and document changes
        val channelsUseCase = fineListChannelsUseCase as FineListChannelsUseCaseImpl
        channelsUseCase.stateSubject.onNext(channelsUseCase.currentState())
        // Delivery info and the has-documents flag are each de-duplicated before merging, so
        // ChannelsStateConsumer reacts only to real changes; mapToUiStateFromData feeds
        // hasDocumentsSubject.
        channelsUseCase.addDisposable(
            Observable.merge(
                channelsUseCase.deliveryInfoUseCase.observeDeliveryInfo().distinctUntilChanged(),
                channelsUseCase.hasDocumentsSubject.distinctUntilChanged(),
            )
                .subscribe(ChannelsStateConsumer(channelsUseCase))
        )

        // A second delivery-info subscription, owned by this presenter and delivered on the main
        // thread.
        addDisposable(
            deliveryInfoUseCase.observeDeliveryInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DeliveryInfoConsumer(this))
        )
    }

    /**
     * Builds a task for the latest summary and runs it only if runAnalyticsOnReady is set;
     * otherwise it waits in pendingAnalyticsTask, and each render replaces it with one for newer
     * data.
     */
    private fun runAnalyticsWhenReady(needsAnalytics: Boolean) {
        lastDataset?.let {
            pendingAnalyticsTask =
                AnalyticsRunnable(
                    it,
                    this,
                    needsAnalytics,
                )
            if (runAnalyticsOnReady) {
                pendingAnalyticsTask!!.run()
                runAnalyticsOnReady = false
            }
        }
    }

    /**
     * Draws one state in a fixed order: error screen, empty synced state, unpaid list with its
     * sync warning, paid section, then analytics. Each early return skips the analytics steps and
     * leaves lastDataset unchanged.
     */
    private fun renderUiState(state: FinesUiState) {
        val finesListDataset = state.finesListDataset
        val fines = finesListDataset.unpaidFines
        val warnings = finesListDataset.paidFines
        val requiresCleanup = state.needsReset
        val needsAnalytics = state.needsAnalytics
        val finesData = state.finesData
        this.finesListBanner = state.finesListBannerUi.value
        // The full error screen appears only when unpaid sync failed and isFinesEmpty is exactly
        // true; a null value counts as false and falls through to the list.
        if (finesData.unpaidSyncData.syncState is SyncStatus.Failure &&
            finesData.unpaidSyncData.isFinesEmpty == true
        ) {
            viewState.showSearchInProgress(false)
            val error = (finesData.unpaidSyncData.syncState as SyncStatus.Failure).error
            viewState.setErrorVisible(true, Util.userFriendlyMessage(error), Util.trackingId(error))
            viewState.showSyncWarning(false)
            return
        }

        // Any earlier error screen is cleared before the remaining branches.
        viewState.setErrorVisible(false, null, null)

        // Both lists empty after a finished sync show the search state, and needsReset decides
        // whether notifications are suggested.
        if (fines.isEmpty() && warnings.isEmpty() && finesListDataset.isSynced) {
            viewState.showSearchInProgress(true)
            viewState.setSuggestNotifications(requiresCleanup)
            viewState.showSyncWarning(false)
            return
        }

        // Now at least one list has items or sync has not finished, so the search state is turned
        // off.
        viewState.showSearchInProgress(false)
        when {
            fines.isEmpty() -> {
                viewState.showSyncWarning(false)
                viewState.showEmptyFines(this.finesListBanner)
                viewState.showFinesFooter(requiresCleanup)
            }
            else -> {
                viewState.showFines(fines, finesListDataset.unpaidFinesInfo, this.finesListBanner)
                // With unpaid fines shown, a failed sync keeps the list and adds a warning with
                // the last sync time, formatted, or null when the failure has no time.
                finesData.unpaidSyncData.syncState.let {
                    if (it is SyncStatus.Failure) {
                        viewState.showMessage(
                            it.lastTimeSync?.let { time ->
                                dateFormatter.format(time)
                            }
                        )
                        viewState.showSyncWarning(true)
                    } else {
                        viewState.showSyncWarning(false)
                    }
                }
            }
        }

        // Enabled only when channels need enabling and the app is not running as an instant app.
        viewState.setSearchInProgressEnabled(
            requiresCleanup &&
                !instantAppManager.isInstantApp
        )
        // A completed paid sync always shows payment success, whatever the paid list holds.
        when (finesData.paidSyncData.syncState) {
            is SyncStatus.Completed -> {
                viewState.showPaymentSuccess()
            }
            else -> {
                // For example, a Failure with an empty paid list shows the empty hint with its
                // error flag, a Paused state with an empty list shows done, and a non-empty list
                // shows payments with a loading flag that is true unless paused.
                val fetchingError = finesData.paidSyncData.syncState is SyncStatus.Failure
                when {
                    warnings.isEmpty() -> when {
                        finesData.paidSyncData.syncState is SyncStatus.Paused -> viewState.showDone()
                        else ->
                            viewState.showPaymentsEmptyHint(fetchingError)
                    }
                    else ->
                        viewState.showPayments(
                            warnings,
                            finesData.paidSyncData.syncState !is SyncStatus.Paused,
                            fetchingError,
                        )
                }
            }
        }

        // Must be stored before runAnalyticsWhenReady, which builds its task from lastDataset.
        lastDataset = finesListDataset
        runAnalyticsWhenReady(needsAnalytics)

        // Covers a banner that appears after fines analytics were already sent; if the task has
        // just sent it, bannerAnalyticsSent is already set and this is skipped.
        this.finesListBanner?.let {
            if (this.analyticsSent && !this.bannerAnalyticsSent) {
                uiAnalyticRepository.sendBannerShown(it.fineListBanner.id)
                bannerAnalyticsSent = true
            }
        }
    }

    /**
     * Runs on the io scheduler because it blocks on the channel check. It also updates the
     * channels use case as a side effect.
     */
    private fun mapToUiStateFromData(data: FinesData): FinesUiState {
        val fines = data.fines
        val documents = data.documents
        val hasDocuments = !documents.hasNoDocuments()
        val channelsUseCase = fineListChannelsUseCase as FineListChannelsUseCaseImpl
        // hasDocumentsSubject feeds the channel state merge set up in onFirstViewAttach.
        channelsUseCase.hasDocuments = hasDocuments
        channelsUseCase.hasDocumentsSubject.onNext(hasDocuments)
        val finesDataset =
            modelTransformer.toFineListState(
                fines,
                documents,
            )
        val isNeedEnableChannels = data.isNeedEnableChannels
        // Blocks this thread until the delivery check returns.
        val booleanValue: Boolean = deliveryInfoUseCase.isAtLeastOneChannelEnabled().blockingGet()
        // The need-to-enable-channels flag becomes needsReset, and the
        // at-least-one-channel-enabled flag becomes needsAnalytics, which AnalyticsRunnable sends
        // with the fines-shown event.
        return FinesUiState(
            data,
            finesDataset,
            isNeedEnableChannels,
            booleanValue,
            data.finesListBanner,
        )
    }

    /**
     * Each call subscribes anew under KEY_SYNC_STATE using the given documents.
     */
    fun observeFinesData(b: Documents) {
        // combineLatest emits only after all five sources have emitted once, and then on any
        // change. The banner source turns errors into a fallback value, so a banner failure does
        // not end the combined stream.
        Observable.combineLatest(
            searchFinesUseCase.syncWithState(FinesSyncMode.UNPAID, b),
            searchFinesUseCase.syncWithState(FinesSyncMode.PAID, b),
            searchFinesUseCase.findFinesByDocuments(b),
            (fineListChannelsUseCase as FineListChannelsUseCaseImpl).needEnableChannels,
            finesListBannerUseCase.currentBanner()
                .map(FinesListBannerUiMapper(this))
                .onErrorReturn(FineListBannerErrorMapper(this)),
            Function5<SyncData, SyncData, List<Fine>, Boolean, Optional<FinesListBannerUi>, FinesData> {
                    finesUnpaidSyncState, finesOnPaymentSyncState,
                    finesSearchState, needEnableChannels, finesListBanner ->
                FinesData(
                    finesUnpaidSyncState,
                    finesOnPaymentSyncState,
                    finesSearchState,
                    b,
                    needEnableChannels,
                    ((configRepository as ConfigRepositoryImpl).featuresConfig as FeaturesConfigImpl)
                        .isPayAllFinesEnabled(),
                    finesListBanner,
                )
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { this.mapToUiStateFromData(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Renders go through the throttled updater instead of calling renderUiState
                    // directly.
                    nonBouncingUpdaterUI.scheduleUpdate(it)
                },
                {
                    // An error ends this subscription; it is reported with context and logged, and
                    // nothing restarts it here.
                    errorReporter.report(
                        Exception("Error obtain ui data for fines list", it)
                    )
                    Logger.error(this::class.java.name, "Error obtain ui data", it)
                },
            )
            .addToDisposables(KEY_SYNC_STATE)
    }

    /**
     * Ready-to-render input for renderUiState; it is a plain class, so instances are compared by
     * reference.
     */
    class FinesUiState(
        val finesData: FinesData,
        val finesListDataset: FinesSummary,
        val needsReset: Boolean,
        val needsAnalytics: Boolean,
        val finesListBannerUi: Optional<FinesListBannerUi>,
    )

    /**
     * A data class, so two values with equal fields compare as equal. The feature flag is read
     * again for each combined emission.
     */
    data class FinesData(
        val unpaidSyncData: SyncData,
        val paidSyncData: SyncData,
        val fines: List<Fine>,
        val documents: Documents,
        val isNeedEnableChannels: Boolean,
        val payAllFinesEnabled: Boolean,
        val finesListBanner: Optional<FinesListBannerUi>,
    )

    /**
     * The key constants name subscriptions passed to addToDisposables.
     */
    companion object {

        const val KEY_SWIPE_REFRESH_PROGRESS: String = "swipeRefreshProgress"
        const val KEY_SYNC_STATE: String = "syncStateKey"
        const val KEY_PAYMENT_USE_CASE_INITIALIZING: String = "payUseCaseInitializing"

        /**
         * Order matters: documents are stored and pushed to the loading stream first, the banner
         * is initialized for them, and then fines are observed. When both lists are empty, fines
         * are observed directly; otherwise the use case's documents are filtered to the owned
         * vehicles and licenses, and the result goes to FineListResultConsumer.
         */
        fun setDocuments(presenter: FineListPresenter, f1: Documents) {
            presenter.documents = f1
            presenter.documentsChangeSubject.onNext(f1)
            presenter.addDisposable(
                presenter.finesListBannerUseCase.initialize(f1)
                    .subscribeOn(Schedulers.io())
                    .subscribeWithIgnoreResult()
            )
            val (vehicles, licenses) = presenter.documents
            // For example, Documents(emptyList(), emptyList()) skips the documents query and
            // observes fines for no documents straight away.
            if (vehicles.isEmpty() && licenses.isEmpty()) {
                presenter.observeFinesData(presenter.documents)
            } else {
                // distinct() drops any filtered result equal to one already emitted, not only
                // consecutive repeats.
                presenter.documentsDisposable = presenter.getDocumentsUseCase
                    .getDocuments()
                    .map(OwnedDocumentsFilter<Documents, Documents>(vehicles, licenses))
                    .distinct()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        FineListResultConsumer<Any>(presenter),
                        FineListDocumentsErrorConsumer<Any>(presenter),
                    )
            }

            // Set after the streams are started, whichever branch was taken.
            presenter.isLoadingSubject.onNext(true)
        }
    }
}

/*
 * Declares every call the fines list presenter makes on its screen. FineListPageViewState
 * implements it and queues each call as a command. The strategy set here for each method decides
 * what a recreated view gets replayed: state-like flags and datasets keep only their latest value,
 * navigation uses Skip, and one-off events use one-execution.
 */
package ru.talrifen.cards

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ru.tinkoff.mcp.domain.fine.payment.PayUseCase

/**
 * Methods without their own strategy replace any earlier queued call to the same method, so a
 * recreated view gets only the latest value of each.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface FineListPageView : BaseMvpView {
    fun setErrorVisible(visible: Boolean, errorMessage: String?, trackingId: String?)
    /**
     * Refreshing, searching, syncing and the sync warning are independent flags. Each keeps its
     * own last value for replay.
     */
    fun showRefreshing(refreshing: Boolean)
    fun showSearchInProgress(searching: Boolean)
    fun showSyncing(syncing: Boolean)
    fun showSyncWarning(showing: Boolean)
    fun showPaymentsEmptyHint(loading: Boolean)
    /**
     * The paid dataset replays apart from showFines, so each section keeps its own latest list and
     * mode flags.
     */
    fun showPayments(fines: List<FineUi>, paymentsSegmentEnabled: Boolean, selectableMode: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun openVehicleFinesSelection(vehicleId: Long)
    @StateStrategyType(SkipStrategy::class)
    fun openDriversFinesSelection()
    /**
     * Skip commands go only to views attached right now and are not replayed after recreation.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCardsList()
    fun showDone()
    fun showPaymentSuccess()
    fun showMessage(message: String?)
    /**
     * showEmptyFines is a separate command, so it does not remove an earlier showFines. Both
     * replay, ordered by the latest call of each.
     */
    fun showFines(fines: List<FineUi>, infoText: String?, bannerState: FinesListBannerUi?)
    fun showEmptyFines(bannerUi: FinesListBannerUi?)
    fun showFinesFooter(flag: Boolean)
    fun showPaymentResult(success: Boolean)
    fun setSuggestNotifications(value: Boolean)
    fun setSearchInProgressEnabled(value: Boolean)
    @StateStrategyType(SkipStrategy::class)
    fun openPayment(payReadyStatus: PayUseCase.ReadyForPayStatus)
    /**
     * One-execution commands are delivered once and then dropped, so the title is not reapplied
     * after recreation.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showTitle(url: String)
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun openFinesListBanner(finesListBannerHandlerPayload: FinesListBannerPayload)
    /**
     * Redeclared from BaseMvpView with one-execution delivery, matching the command
     * FineListPageViewState builds for it.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showError()
}

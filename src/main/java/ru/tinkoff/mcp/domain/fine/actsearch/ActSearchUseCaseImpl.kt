/*
 * Turns scanner output into a fine resolution number for act search and reports search outcomes to
 * listeners. handleScanData first checks the decoder's raw result with the validator and applies
 * it directly if valid. Otherwise it decodes the scan data and, if anything was found, runs a
 * lookup on threadScheduler and delivers the result on postExecutionThread to consumers that
 * receive this use case. The entered resolution lives in a volatile StateImpl that getState and
 * setState expose for saving and restoring.
 */
package ru.tinkoff.mcp.domain.fine.actsearch

import ru.talrifen.cards.ResolutionErrorConsumer
import ru.talrifen.cards.ActSearchErrorRunnable
import ru.talrifen.cards.ActSearchListener
import ru.talrifen.cards.ActSearchUseCase
import ru.talrifen.cards.BaseUseCase
import ru.talrifen.cards.FineHolder
import ru.talrifen.cards.FineListHeader
import ru.talrifen.cards.FineLookupCallable
import ru.talrifen.cards.FineRepository
import ru.talrifen.cards.FineUinConsumer
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.Marker
import ru.talrifen.cards.RegexValidator
import ru.talrifen.cards.ResolutionView
import io.reactivex.Maybe
import io.reactivex.Scheduler
import ru.talrifen.cards.ScanResultDecoder
import ru.tinkoff.mcp.domain.common.State
import ru.tinkoff.mcp.domain.fine.Fine

class ActSearchUseCaseImpl(
    override val fineActValidator: RegexValidator,
    val searchFinesUseCase: FineListHeader,
    val fineRepository: FineRepository,
    val fineService: Marker,
    private val actDecoder: ScanResultDecoder,
    threadScheduler: Scheduler,
    postExecutionThread: Scheduler
) : BaseUseCase(threadScheduler, postExecutionThread), ActSearchUseCase {

    override var actSearchListener: ActSearchListener? = null
    override var resolutionListener: LoadCallback<String>? = null
    override var resolutionView: ResolutionView? = null
    override var fine: Fine? = null

    @Volatile
    private var state = StateImpl()

    override fun getState(): State = state

    override fun setState(state: State?) {
        if (state != null) {
           // A null state is ignored and the current one is kept.
           this.state = state as StateImpl
        }
    }

    override val enteredResolution: String?
        get() = state.enteredResolution

    override fun handleScanData(scanData: ScanData) {
        // onStart fires before any outcome, so each path ends in onSuccess or onError, or hands
        // off to the async lookup.
        resolutionListener?.onStart()

        val rawActScanResult = actDecoder.getRawResult(scanData)

        when {
            fineActValidator.isValid(rawActScanResult) -> {
                applyResolution(rawActScanResult!!)
                resolutionListener?.onSuccess(rawActScanResult)
            }
            else -> {
                val decodedData = actDecoder.decodeScanData(scanData)
                // True when decoding returned null or an empty result; both end with an error and
                // no lookup.
                if (decodedData?.isEmpty() != false) {
                    resolutionListener?.onError(ResolutionScanException("Scan data doesn't contain resolution"))
                } else {
                    val disposable = Maybe.fromCallable(FineLookupCallable(this, decodedData))
                        .subscribeOn(threadScheduler)
                        .observeOn(postExecutionThread)
                        .subscribe(FineUinConsumer(this), ResolutionErrorConsumer(this), ActSearchErrorRunnable(this))
                    addToDisposables(disposable)
                }
            }
        }
    }

    override fun applyResolution(resolution: String) {
        state.enteredResolution = resolution
        // The stored value is checked again: a valid resolution triggers onResolutionCleared, any
        // other triggers onResolutionEdited.
        if (fineActValidator.isValid(enteredResolution)) {
            resolutionView?.onResolutionCleared()
        } else {
            resolutionView?.onResolutionEdited()
        }
    }

    fun handleSearchState(fineHolder: FineHolder) {
        val fine = fineHolder.fine
        when {
            // The edit-attached-driver flag wins over the fine: even when a fine is present, only
            // backgroundSearchInProgress is reported.
            fineHolder.isEditAttachedDriver -> actSearchListener?.backgroundSearchInProgress()
            fine == null -> actSearchListener?.penaltyNotFound()
            else -> actSearchListener?.onFineFound(fine)
        }
    }

    class StateImpl : State {
        var enteredResolution: String? = null
    }
}

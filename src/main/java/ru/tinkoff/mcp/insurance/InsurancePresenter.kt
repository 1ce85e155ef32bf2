/*
 * Presenter for the insurance screen. On every attach it registers three load callbacks with the
 * data-collection use case. Each callback updates the shared loading flag, submit enablement and
 * progress or empty views before passing its result to the view. Only on the first attach it does
 * three more things: it streams assets into option models plus a badge flag, subscribes to
 * document sync events, and replays a vehicle asset stored for a deferred purchase. The public
 * request methods forward to the data-collection use case, and the sync listener is removed in
 * onDestroy.
 */
package ru.tinkoff.mcp.insurance

import moxy.InjectViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.BuyInsuranceDataCollectionUseCase
import ru.talrifen.cards.BuyingQuotes
import ru.talrifen.cards.InsuranceView
import ru.talrifen.cards.InsuranceBadgeUseCase
import io.reactivex.functions.Consumer
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.VehicleInsurance
import ru.talrifen.cards.ErrorLogger
import ru.talrifen.cards.InsurancePricesUpdater
import ru.talrifen.cards.InsuranceFormatter
import ru.talrifen.cards.LoadCallback
import ru.talrifen.cards.RestoreVehicleUseCase
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.DialogListener
import ru.talrifen.cards.SyncDocumentsUseCase
import ru.talrifen.cards.subscribeSafely
import ru.tinkoff.mcp.domain.document.VehicleAsset
import ru.tinkoff.mcp.domain.document.insurance.InsurancePolicyDetailsUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl
import ru.tinkoff.tisdk.InsurancePolicy
import ru.tinkoff.tisdk.casco.CascoData

@InjectViewState
class InsurancePresenter(
        private val getAssetsWithInsurancesUseCase: InsurancePricesUpdater,
        val buyInsuranceDataCollectionUseCase: BuyInsuranceDataCollectionUseCase,
        private val syncDocumentsUseCase: SyncDocumentsUseCase,
        private val restoreVehicleUseCase: RestoreVehicleUseCase,
        private val insuranceModelTransformer: InsuranceFormatter,
        private val checkBadgeInsurancesUseCase: InsuranceBadgeUseCase,
        private val deferredBuyInsuranceUseCase: VehicleInsurance,
        deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<InsuranceView>(deauthorizeUserUseCase) {

    /**
     * Reacts to document sync. While sync runs, submit is disabled and the view shows empty. When
     * sync stops, submit is re-enabled only if syncDocumentsUseCase.isShown() returns true.
     */
    private val documentsSyncListener = object : DialogListener {
        override fun start() {
            loading = true
            viewState.setSubmitEnabled(false)
            viewState.showEmpty()
        }

        fun onSyncFailed(throwable: Throwable) {
            loading = false
            viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
            viewState.hideProgress()
            handleError(throwable)
        }

        override fun stop() {
            loading = false
            viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
            viewState.hideProgress()
        }
    }

    /**
     * Set true by every start callback and false by every stop, success or error callback. It is
     * checked on first attach so that a load already in progress keeps submit disabled.
     */
    var loading: Boolean = false
        private set
    /**
     * Limits viewState.showError() to one call per presenter, even when the assets stream emits
     * many times with the badge flag true.
     */
    private var reminderShown: Boolean = false

    /**
     * The callbacks are set on every attach, but the subscriptions and the listener below are
     * guarded by firstAttach, so repeated attaches do not add duplicate streams.
     */
    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)

        // OSAGO results reach showPolicy with false. The prolong callback below passes true and is
        // otherwise identical.
        buyInsuranceDataCollectionUseCase.setOsagoView(object : LoadCallback<BuyingQuotes> {
            override fun onStart() {
                loading = true
                viewState.setSubmitEnabled(false)
                viewState.showEmpty()
            }

            override fun onSuccess(data: BuyingQuotes) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                viewState.showPolicy(data, false)
            }


            override fun onError(error: Throwable) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                handleError(error)
            }

        })
        buyInsuranceDataCollectionUseCase.setProlongView(object : LoadCallback<BuyingQuotes> {
            override fun onStart() {
                loading = true
                viewState.setSubmitEnabled(false)
                viewState.showEmpty()
            }

            override fun onSuccess(data: BuyingQuotes) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                viewState.showPolicy(data, true)
            }


            override fun onError(error: Throwable) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                handleError(error)
            }

        })
        // CASCO results go to showCascoData instead of showPolicy, with the same loading and
        // submit handling.
        buyInsuranceDataCollectionUseCase.setCascoView(object : LoadCallback<CascoData> {
            override fun onStart() {
                loading = true
                viewState.setSubmitEnabled(false)
                viewState.showEmpty()
            }

            override fun onSuccess(data: CascoData) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                viewState.showCascoData(data)
            }


            override fun onError(error: Throwable) {
                loading = false
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
                viewState.hideProgress()
                handleError(error)
            }

        })

        if (firstAttach) {
            val disposable = getAssetsWithInsurancesUseCase
                    .assets()
                    .map {
                        // Each emitted asset list is turned into a pair of item models and a badge
                        // flag on the io scheduler, then delivered on the main thread.
                        insuranceModelTransformer.buildVehicleInsuranceItems(it) to
                                checkBadgeInsurancesUseCase.hasInsuranceBadge(it)
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { (models, hasInsurances) ->
                        viewState.setProgressVisible(models.isEmpty())
                        // Options are passed on even when the list is empty. In that case the line
                        // above keeps progress visible, for example an empty list gives
                        // setProgressVisible(true).
                        viewState.showOptions(models)

                        if (hasInsurances && !reminderShown) {
                            viewState.showError()
                            reminderShown = true
                        }
                    }, Consumer { throwable ->
                        ErrorLogger.e(javaClass.name, "Failed to obtain assets with insurances", throwable)
                    })
            addToDisposables(disposable)

            // Added once, here, and removed as the same instance in onDestroy.
            syncDocumentsUseCase.addListener(documentsSyncListener)

            // If a load callback has already set loading, that callback owns the submit state.
            // Otherwise submit follows isShown() right away instead of waiting for a sync event.
            if (!loading) {
                viewState.setSubmitEnabled(syncDocumentsUseCase.isShown())
            }

            // Continue a purchase that was requested before the screen was attached
            deferredBuyInsuranceUseCase.getVehicleAsset()
                    .filter { it.value != null }
                    .map { checkNotNull(it.value) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { payload ->
                        val insurancePolicy = payload.insurancePolicy
                        // A stored policy leads to prolongCasco. Without a policy, OSAGO data is
                        // loaded for the stored asset.
                        if (insurancePolicy != null) {
                            buyInsuranceDataCollectionUseCase.prolongCasco(payload.vehicleAsset, insurancePolicy)
                        } else {
                            buyInsuranceDataCollectionUseCase.loadOsagoData(payload.vehicleAsset)
                        }

                        // The stored asset is cleared after it has been dispatched. The clear runs
                        // on io and its result is not observed here.
                        deferredBuyInsuranceUseCase
                                .clearVehicleAsset()
                                .subscribeOn(Schedulers.io())
                                .subscribeSafely()
                    }
                    .let(::addToDisposables)

            // Runs after the getVehicleAsset subscription above is set up, on the io scheduler,
            // and nothing in this presenter observes its result.
            deferredBuyInsuranceUseCase.publishVehicleAsset()
                    .subscribeOn(Schedulers.io())
                    .subscribeSafely()
        }
    }

    /**
     * Updates prices once for the whole list, then restores each asset remotely with the flag
     * true. An empty list leads only to the price update call.
     */
    fun restoreAssets(assets: List<VehicleAsset>) {
        getAssetsWithInsurancesUseCase.updateInsurancePriceIfNeed(assets)
        assets.forEach {
            restoreVehicleUseCase.restoreRemotely(it, true)
        }
    }

    /**
     * Casts the component's use case to ModificationDocumentUseCaseImpl, so any other
     * implementation throws ClassCastException. showLoading runs after prepareModification
     * succeeds, and errors go to handleError.
     */
    fun showInsuranceReminder(asset: VehicleAsset) {
        (AppUtils.getComponent().modificationDocumentUseCase() as ModificationDocumentUseCaseImpl)
                .prepareModification(asset)
                .subscribe({
                    viewState.showLoading()
                }, { throwable ->
                    handleError(throwable)
                })
                .let(::addToDisposables)
    }

    /**
     * The nullable asset is passed through unchanged, and the result comes back through the OSAGO
     * callback set in applyFirstAttach.
     */
    fun requestBuyInsurance(asset: VehicleAsset?) {
        buyInsuranceDataCollectionUseCase.loadOsagoData(asset)
    }

    /**
     * Makes the same call as the deferred purchase path when a policy is stored.
     */
    fun buyInsurance(asset: VehicleAsset, insurancePolicy: InsurancePolicy) {
        buyInsuranceDataCollectionUseCase.prolongCasco(asset, insurancePolicy)
    }

    fun requestInsuranceDetails(asset: VehicleAsset?) {
        buyInsuranceDataCollectionUseCase.loadCascoData(asset)
    }

    /**
     * Stores the asset and policy on the component's use case before navigating. The cast throws
     * if the component returns another implementation.
     */
    fun saveInsurancePolicy(asset: VehicleAsset, insurancePolicy: InsurancePolicy) {
        (AppUtils.getComponent().insurancePolicyDetailsUseCase() as InsurancePolicyDetailsUseCaseImpl)
                .setAssetAndPolicy(asset, insurancePolicy)

        viewState.navigateToPolicyDetails()
    }

    /**
     * Undoes the addListener made on first attach, so the sync use case no longer holds this
     * presenter's listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        syncDocumentsUseCase.removeListener(documentsSyncListener)
    }
}

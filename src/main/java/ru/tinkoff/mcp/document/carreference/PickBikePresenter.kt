/*
 * Checks the typed bike name against the vehicle use case and turns each result into the enabled
 * state of the complete button. On completion it confirms the name and, in edit mode, also saves
 * the document before signalling the view. Work runs on the io scheduler and results arrive on the
 * main thread. Only the latest name check is kept.
 */
package ru.tinkoff.mcp.document.carreference

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.PickBikeView
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.UiState
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import ru.tinkoff.mcp.analytic.UiAnalyticRepository

@InjectViewState
class PickBikePresenter(
    private val modificationDocumentUseCase: ModificationDocumentUseCase,
    private val uiAnalyticRepository: UiAnalyticRepository,
    deauthorizeUserUseCase: DeauthorizeUserUseCase
) : BasePresenter<PickBikeView>(deauthorizeUserUseCase) {

    /**
     * Holds the subscription for the most recent name check and is replaced on every call to
     * enterVehicleName.
     */
    private var vehicleDisposable: Disposable? = null

    fun enterVehicleName(vehicleName: String) {
        // The earlier check is cancelled so that its result cannot arrive after a newer one and
        // flip the button. For example, after typing "a" then "ab", only the result for "ab"
        // reaches the view.
        if (vehicleDisposable?.isDisposed == false) {
            vehicleDisposable?.dispose()
        }
        vehicleDisposable = AppUtils.subscribeSingle(
            modificationDocumentUseCase.chooseVehicleUseCase
                .selectVehicleName(vehicleName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()),
            { state ->
                when (state) {
                    is UiState.Loading -> {
                        // A Loading state enables the complete item, and an Idle state disables
                        // it. Any other state leaves the button unchanged.
                        viewState.setButtonEnabled(true)
                    }
                    is UiState.Idle -> {
                        viewState.setButtonEnabled(false)
                    }
                }
            }, ::handleError)
    }

    fun onCompleteClick() {
        // In edit mode, saveDocument runs only after confirmVehicleName completes. Progress is
        // shown on subscribe and hidden in doFinally, so it is hidden on success, error or
        // disposal. Both branches call setAuthorized(true) only on success and send failures to
        // handleError.
        if (modificationDocumentUseCase.isEditMode()) {
            // The document is saved after the vehicle, with a loader shown meanwhile
            AppUtils.subscribeCompletable(
                modificationDocumentUseCase.chooseVehicleUseCase.confirmVehicleName()
                    .andThen(modificationDocumentUseCase.saveDocument())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { _ -> viewState.showProgress() }
                    .doFinally { viewState.hideProgress() },
                { viewState.setAuthorized(true) },
                { handleError(it) }
            )
        } else {
            AppUtils.subscribeCompletable(
                modificationDocumentUseCase.chooseVehicleUseCase.confirmVehicleName()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()),
                { viewState.setAuthorized(true) },
                { handleError(it) }
            )
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // This runs once, when the first view attaches, so the prefill and the analytics event are
        // not repeated when the view is recreated.
        viewState.showError(
            modificationDocumentUseCase.chooseVehicleUseCase.getChosenVehicleName()
        )

        // The asset id is null when there is no initial vehicle asset, and it is passed on as
        // null.
        uiAnalyticRepository.trackAsset(
            "moto",
            modificationDocumentUseCase.initialVehicleAsset?.serverId
        )
    }

}

/*
 * Drives the vehicle license form through ModificationDocumentUseCase and its input and
 * vehicle-choice sub use cases. Each attach reinstalls the plate validation listener and the edit
 * callbacks, and turns off vehicle name validation in the current state. Only the first attach
 * fills the fields, sets the plate error and picks car or bike mode. Name edits restart a
 * selection stream. The save button is visible only while the plate data or the name has changed.
 */
package ru.tinkoff.mcp.document.details

import moxy.InjectViewState
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BasePresenter
import io.reactivex.disposables.Disposable
import ru.talrifen.cards.VehicleLicenseEditCallbacks
import ru.talrifen.cards.InputVehicleListener
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.EditVehicleLicenseView
import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.InputVehicleLicenseUseCase
import ru.talrifen.cards.UiState
import ru.tinkoff.mcp.domain.document.modification.ChooseVehicleUseCaseImpl
import ru.tinkoff.mcp.domain.document.modification.ModificationDocumentUseCaseImpl

@InjectViewState
class EditVehicleLicensePresenter(
        val modificationDocumentUseCase: ModificationDocumentUseCase,
        deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : BasePresenter<EditVehicleLicenseView>(deauthorizeUserUseCase) {

    /**
     * This holds the latest name selection subscription, which is replaced on each edit.
     */
    private var nameDisposable: Disposable? = null

    init {
        // This registers the document use case as a child under this key.
        children.put("KEY_DOCUMENT_USE_CASE", modificationDocumentUseCase)
    }

    override fun applyFirstAttach(isFirstAttach: Boolean) {
        super.applyFirstAttach(isFirstAttach)
        // Toggles the license plate error as the plate input gets validated
        inputUseCase.inputView = object : InputVehicleListener {
            override fun onLicensePlateValid() {
                // A valid plate clears the error; an invalid one shows it.
                viewState.setButtonEnabled(false)
            }

            override fun onLicensePlateInvalid() {
                viewState.setButtonEnabled(true)
            }

            override fun onVehicleLicenseValid() {}
            override fun onVehicleLicenseInvalid() {}
        }
        inputUseCase.editCallbacks = EditVehicleLicenseCallbacks(this)

        (modificationDocumentUseCase.chooseVehicleUseCase.currentState() as ChooseVehicleUseCaseImpl.StateImpl).isNeedValidateVehicleName = false

        // The initial values are pushed only once; later attaches only rewire listeners.
        if (isFirstAttach) {
            viewState.setSaveEnabled(false)
            // The button is visible if the plate data or the name changed; with neither changed,
            // it stays hidden.
            viewState.setVisible(inputUseCase.isDataChanged() || modificationDocumentUseCase.chooseVehicleUseCase.hasNameChanged())
            viewState.showEmail(inputUseCase.getSeriesNumber().orEmpty())
            viewState.showName(inputUseCase.getLicensePlate().orEmpty())
            viewState.showPhone(modificationDocumentUseCase.chooseVehicleUseCase.getChosenVehicleName().orEmpty())
            // If the plate is neither incomplete nor complete, the error is left untouched.
            when {
                inputUseCase.isRegionalPlateIncomplete() -> viewState.setButtonEnabled(false)
                inputUseCase.isRegionalPlateComplete() -> viewState.setButtonEnabled(true)
            }
            // This casts to the concrete use case to read bike mode.
            if ((modificationDocumentUseCase as ModificationDocumentUseCaseImpl).isBikeMode) {
                viewState.showDone()
            } else {
                viewState.hideDialog()
            }
        }
    }

    /**
     * The getter rereads on every access, so it always reflects the use case's current input use
     * case.
     */
    val inputUseCase: InputVehicleLicenseUseCase get() = modificationDocumentUseCase.inputVehicleLicenseUseCase

    fun onLicensePlateChanged(licensePlate: String) {
        inputUseCase.onLicensePlateChanged(licensePlate)
    }

    fun onVehicleNameChanged(name: String) {
        // Disposing the previous active stream stops older names from updating the view. Errors in
        // the new stream are ignored.
        nameDisposable?.takeIf { !it.isDisposed }?.dispose()
        nameDisposable = AppUtils.subscribeStream(modificationDocumentUseCase.chooseVehicleUseCase.selectVehicleName(name).toObservable(), {
            // A Loading state clears the name error, and every emitted state refreshes the save
            // button's visibility.
            if (it is UiState.Loading) {
                viewState.setLoading(false)
            }
            updateSaveButton(this)
        }, {})
    }

    /**
     * This only carries the presenter reference and adds no members.
     */
    class EditVehicleLicenseCallbacks(val presenter: EditVehicleLicensePresenter) : VehicleLicenseEditCallbacks

    companion object {
        /**
         * This applies the same visibility rule as the first attach.
         */
        fun updateSaveButton(presenter: EditVehicleLicensePresenter) {
            presenter.viewState.setVisible(presenter.inputUseCase.isDataChanged() || presenter.modificationDocumentUseCase.chooseVehicleUseCase.hasNameChanged())
        }
    }
}

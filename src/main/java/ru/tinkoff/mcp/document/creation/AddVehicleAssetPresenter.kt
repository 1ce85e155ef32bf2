/*
 * Presenter for the add-vehicle screen. On each attach it connects the license-input use case's
 * callbacks to viewState commands, and onDestroy removes them again. On first attach only, it
 * restores the saved series number and plate and their error state. It also sets help-button
 * visibility and focus. Text edits from the activity go to the use case, which answers through
 * those callbacks.
 */
package ru.tinkoff.mcp.document.creation

import moxy.InjectViewState

import ru.talrifen.cards.DeauthorizeUserUseCase
import ru.talrifen.cards.AddVehicleAssetView
import ru.talrifen.cards.InputVehicleLicenseUseCase
import ru.talrifen.cards.InputVehicleListener
import ru.talrifen.cards.InstantAppManager
import ru.talrifen.cards.ModificationDocumentUseCase
import ru.talrifen.cards.VehicleImageLoader
import ru.talrifen.cards.VehiclePickerNavHelper
import ru.tinkoff.mcp.document.carreference.BaseVehiclePresenter

@InjectViewState
class AddVehicleAssetPresenter(modificationDocumentUseCase: ModificationDocumentUseCase,
                               val instantAppManager: InstantAppManager,
                               vehiclePickerNavHelper: VehiclePickerNavHelper,
                               vehicleImageLoader: VehicleImageLoader,
                               deauthorizeUserUseCase: DeauthorizeUserUseCase)
    : BaseVehiclePresenter<AddVehicleAssetView>(modificationDocumentUseCase, vehicleImageLoader, vehiclePickerNavHelper, deauthorizeUserUseCase) {

    override fun applyFirstAttach(firstAttach: Boolean) {
        super.applyFirstAttach(firstAttach)
        // The listeners are replaced with new objects on every attach, whether or not it is the
        // first.
        inputUseCase.addVehicleView = object : InputVehicleLicenseUseCase.AddVehicleView {}
        inputUseCase.inputView = object : InputVehicleListener {
            // Plate validation results clear the plate error when the plate is valid and set the
            // invalid mark when it is not.
            override fun onLicensePlateValid() {
                viewState.showContent()
            }

            override fun onLicensePlateInvalid() {
                viewState.showProgress()
            }
        }
        inputUseCase.existingDocumentView = object : InputVehicleLicenseUseCase.ConfirmationListener {
            // A confirmed existing document shows the "already exists" error. A valid number
            // clears the error, and an invalid one marks the field invalid.
            override fun onConfirmed() {
                viewState.showDocumentList()
            }

            override fun onSeriesNumberValid() {
                viewState.hideEmptyState()
            }

            override fun onSeriesNumberInvalid() {
                viewState.hideDocumentList()
            }
        }
        if (firstAttach) {
            viewState.showTitle(inputUseCase.getSeriesNumber())
            viewState.showMessage(inputUseCase.getLicensePlate())
            // The first matching branch wins, so a complete series number only has its error
            // cleared. A number of valid length that fails validation gets the invalid mark;
            // otherwise nothing changes.
            when {
                inputUseCase.isSeriesNumberComplete() -> viewState.hideEmptyState()
                inputUseCase.isSeriesNumberLengthValid() && !inputUseCase.isSeriesNumberValid() ->
                    viewState.hideDocumentList()
            }
            when {
                inputUseCase.isRegionalPlateIncomplete() -> viewState.showContent()
                inputUseCase.isRegionalPlateComplete() -> viewState.showProgress()
            }
            // The help action button is hidden inside an instant app.
            viewState.setLoading(!instantAppManager.isInstantApp)
            viewState.hideRetryButton()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listeners so use-case callbacks no longer reach this presenter's viewState.
        inputUseCase.addVehicleView = null
        inputUseCase.inputView = null
        inputUseCase.existingDocumentView = null
    }

    /**
     * Read from modificationDocumentUseCase on every access.
     */
    val inputUseCase: InputVehicleLicenseUseCase
        get() = modificationDocumentUseCase.inputVehicleLicenseUseCase

    fun updateLicensePlate(licensePlate: String) {
        inputUseCase.onLicensePlateChanged(licensePlate)
    }

    fun updateVehicleLicense(vehicleLicense: String) {
        // The old error is cleared first. The async result arrives through the
        // existingDocumentView callbacks.
        viewState.hideEmptyState()
        inputUseCase.checkSeriesNumberAsync(vehicleLicense)
    }
}

/*
 * Runs the form that edits a vehicle's license plate, series number and vehicle name. Each
 * keystroke is passed to the presenter, and the presenter pushes state back through the view
 * methods. Those methods fill the fields, set the car or bike title and placeholder, toggle field
 * errors and show or hide the save button. A save click checks both validity rules first. It then
 * confirms the vehicle name and saves the vehicle off the main thread, and either closes the
 * screen or hands the error to the presenter.
 */
package ru.tinkoff.mcp.document.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import kotlinx.android.synthetic.main.activity_edit_vehicle_license.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.EditVehicleLicenseView
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.R.string as StringIds

class EditVehicleLicenseActivity : BaseMvpActivity(), EditVehicleLicenseView {

    companion object IntentFactory {
        /**
         * The intent has no extras, so the form's data comes only from the presenter's use cases.
         */
        fun createIntent(context: Context) = Intent(context, EditVehicleLicenseActivity::class.java)
    }

    /**
     * The binder fills this field with the presenter that providePresenter returns.
     */
    @InjectPresenter
    lateinit var presenter: EditVehicleLicensePresenter

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    /**
     * This returns the lateinit field, so calling it before binding throws.
     */
    override fun createPresenter() = presenter

    @ProvidePresenter
    fun providePresenter() = AppUtils.appComponent().editVehicleLicensePresenter()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_edit_vehicle_license)

        // Every text change is forwarded, and the presenter revalidates the plate.
        licensePlateView.addTextWatcher {
            presenter.onLicensePlateChanged(it)
        }

        vehicleNameView.addTextWatcher {
            presenter.onVehicleNameChanged(it)
        }

        // Saves the vehicle name and then the document when the form is valid, otherwise marks the invalid fields
        AppUtils.setOnSingleClickListener(btnSave) {
            // Both the plate form and the vehicle name must be valid; otherwise only errors are
            // toggled.
            if (presenter.inputUseCase.isFormValid() && presenter.modificationDocumentUseCase.chooseVehicleUseCase.isVehicleNameValid()) {
                // andThen starts saveVehicle only after confirmVehicleName completes. Work runs on
                // the io scheduler, and results arrive on the main thread. Progress shows on
                // subscribe and hides on success or error.
                AppUtils.subscribeCompletable(
                        presenter.modificationDocumentUseCase.chooseVehicleUseCase.confirmVehicleName()
                                .andThen(presenter.modificationDocumentUseCase.saveVehicle())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe { presenter.viewState.showProgress() }
                                .doFinally { presenter.viewState.hideProgress() },
                        SaveSuccessAction(presenter), SaveErrorAction(presenter))
            } else {
                // setButtonEnabled(true) shows the plate error, so the error is cleared only when
                // the regional plate is incomplete.
                presenter.viewState.setButtonEnabled(!presenter.inputUseCase.isRegionalPlateIncomplete())
                // setLoading(true) shows the name error, so an invalid name is marked.
                presenter.viewState.setLoading(!presenter.modificationDocumentUseCase.chooseVehicleUseCase.isVehicleNameValid())
            }
        }
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // This toggles the vehicleLicense field; btnSave is controlled by setVisible instead.
        vehicleLicense.isEnabled = enabled
    }

    override fun showEmail(email: String) {
        // This receives the series number from the presenter.
        vehicleLicense.setTextSilently(email)
    }

    override fun showName(name: String) {
        licensePlateView.setTextSilently(name)
    }

    override fun showDone() {
        // This is the bike-mode title and placeholder; hideDialog sets the car ones.
        setTitle(StringIds.document_bike)
        vehicleNameView.placeholderText = getString(StringIds.activity_car_document_bike_name_placeholder)
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            vehicleNameView.showInvalidValueError()
        } else {
            vehicleNameView.clearError()
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled) {
            licensePlateView.showInvalidValueError()
        } else {
            licensePlateView.clearError()
        }
    }

    override fun hideDialog() {
        setTitle(StringIds.document_car)
        vehicleNameView.placeholderText = getString(StringIds.activity_car_document_car_name_placeholder)
    }

    override fun setVisible(visible: Boolean) {
        btnSave.isVisible = visible
    }

    override fun showPhone(phone: String) {
        vehicleNameView.setTextSilently(phone)
    }
}

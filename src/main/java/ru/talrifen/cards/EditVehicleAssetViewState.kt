/*
 * Declares a Moxy view for the vehicle edit screen covering vehicle modes, pickers, driver and
 * insurance screens, loader dialogs, errors and re-authorisation screens.
 */
package ru.talrifen.cards

import android.graphics.drawable.Drawable
import moxy.MvpView

/**
 * Extends MvpView directly with no strategy annotations, so it shares no declarations with
 * EditVehicleAssetView or BaseVehicleView.
 */
interface EditVehicleAssetViewState : MvpView {

    fun showInsuranceReminderMenu()

    fun showEditDriverScreen()

    fun showCarPicker()

    fun showBikePicker()

    fun initDriver(driver: DriverLicenseUi?)

    fun dismissLoaderDialog()

    fun setVehicleTitle(title: String?)

    fun close()

    fun setVehicleTitleVisible(visible: Boolean)

    fun showNetworkError()

    fun showFullAppInstallOffer()

    fun showDeleteConfirmationDialog()

    fun setVehicleModelActionSelectCar()

    fun setVehicleModelActionBike()

    fun setVehicleModelActionChangeCar()

    fun setBikeMode()

    fun setCarMode()

    fun showAddDriverScreen()

    fun showVehicleEditor()

    fun showInsuranceReminderScreen()

    fun initVehicle(vehicle: VehicleDisplayModel?)

    fun setVehicleImageVisible(visible: Boolean)

    fun openReAuthByEmailScreen()

    fun initInsurance(insurance: Int?)

    fun showLoaderDialog()

    fun showPickDriverDialog(drivers: List<DriverLicenseUi>?, cancelable: Boolean, isShowNewDriver: Boolean)

    fun setVehicleImage(image: Drawable?)

    fun showError(text: String?, buttonText: String?)

    fun openReAuthBySmsScreen()
}

/*
 * Shows one vehicle with its registration card, driver license and insurance reminder, and sends
 * the user's taps on them to the presenter or to other screens. Most taps go through
 * presenter.viewState, which calls back into this activity's view methods. Those methods open
 * other activities, or show bottom sheets and dialogs that are labelled with tags. Choices made in
 * those sheets and dialogs come back through onItemSelected and onPositiveClick. There they are
 * routed by tag and item id to the presenter and its use cases, which hold the vehicle and driver
 * data this screen reads.
 */
package ru.tinkoff.mcp.document.details

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.activity_edit_vehicle_asset.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.R.array as ArrayRes
import ru.talrifen.cards.BottomSheetDialog
import ru.talrifen.cards.R.dimen as DimenRes
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.GetDocumentsUseCaseImpl
import ru.talrifen.cards.DriverLicenseUi
import ru.talrifen.cards.EditVehicleAssetView
import ru.talrifen.cards.R.color as GreyColorRes
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.id as McpViewIds
import ru.talrifen.cards.ActivityFinisher
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.VehicleDisplayModel
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.getColorCompat
import ru.talrifen.cards.getDrawableCompat
import ru.talrifen.cards.setOnClick
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.document.carreference.BaseVehicleActivity
import ru.tinkoff.mcp.document.carreference.BaseVehiclePresenter
import ru.tinkoff.mcp.document.insurance.InsuranceReminderActivity

/**
 * Экран редактирования ТС с доступом к его документам:
 * СТС, водительскому удостоверению и напоминанию о страховке.
 */
class EditVehicleAssetActivity : BaseVehicleActivity(), EditVehicleAssetView,
    BottomSheetDialog.BottomSheetListener, McpAlertDialog.DialogListener {

    /**
     * Стандартный [moxy] презентер.
     */
    @InjectPresenter
    lateinit var presenter: EditVehicleAssetPresenter

    /**
     * Gives the base class the same Moxy-injected presenter instance, so both share one presenter
     * and its use cases.
     */
    override fun getVehiclePresenter(): BaseVehiclePresenter<*> = presenter

    /**
     * Moxy calls this to create the presenter, taking it from the app component rather than
     * building it with a constructor.
     */
    @ProvidePresenter
    fun providePresenter(): EditVehicleAssetPresenter = appComponent().editVehicleAssetPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_edit_vehicle_asset)
        // The toolbar is made transparent, and the `!!` throws if the layout has no view with the
        // toolbar id.
        findViewById<View>(McpViewIds.toolbar)!!.setBackgroundColor(Color.TRANSPARENT)
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)
        // Runs after setContentView because the synthetic view properties are looked up in the
        // content view that was just set.
        setupClicks()
    }

    private fun setupClicks() {
        // Commands go through presenter.viewState rather than this activity directly, so Moxy
        // passes them to whichever view is attached.
        delete.setOnClick { presenter.viewState.showDeleteConfirmation() }
        vehicleLicenseContainer.setOnClick { presenter.viewState.showVehicleEditor() }
        driverLicenseContainer.setOnClick {
            // In an instant app the driver card does not open the driver flow; it finishes this
            // screen with RESULT_OK through close().
            if (presenter.instantAppManager.isInstantApp) {
                presenter.viewState.close()
            } else {
                presenter.onDriverClick()
            }
        }
        insuranceContainer.setOnClick {
            if (presenter.instantAppManager.isInstantApp) {
                presenter.viewState.close()
            } else {
                // Assumes the use case already holds an initial vehicle asset; the `!!` throws if
                // it is null. An existing reminder opens the edit/remove menu, and a missing one
                // opens the reminder screen directly.
                val vehicleAsset = presenter.modificationDocumentUseCase.getInitialVehicleAsset()
                if (vehicleAsset!!.insuranceReminder != null) {
                    presenter.viewState.showInsuranceReminderMenu()
                } else {
                    presenter.viewState.openInsuranceReminder()
                }
            }
        }
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun close() {
        // Finishes this screen and returns RESULT_OK to the caller.
        ActivityFinisher.finishWithResult(this, RESULT_OK)
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showInsuranceReminderMenu() {
        val builder = BottomSheetDialog.BottomSheetBuilder(this)
        // Item ids 1 (edit) and 2 (remove) are matched in onItemSelected under
        // TAG_INSURANCE_REMINDER_MENU, so they must change together.
        builder.addItemWithLabelId(1, StringRes.common_edit)
        builder.addItemWithLabelId(2, StringRes.common_remove)
        showDialog(builder.build(), TAG_INSURANCE_REMINDER_MENU)
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun openInsuranceReminder() {
        startActivity(InsuranceReminderActivity.createIntent(this, false))
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showVehicleEditor() {
        startActivity(EditVehicleLicenseActivity.createIntent(this))
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showInsuranceReminderMonth(month: Int?) {
        // A null month shows the "add insurance" placeholder with a blue_5 card, lower elevation
        // and an add icon. A set month shows its name on a white, raised card.
        if (month == null) {
            addInsuranceText.visibility = View.VISIBLE
            insuranceReminderDate.visibility = View.GONE

            insuranceCard.setCardBackgroundColor(getColorCompat(GreyColorRes.blue_5))
            insuranceCard.cardElevation = resources.getDimensionPixelSize(DimenRes.document_card_elevation_disabled).toFloat()

            insuranceIcon.setImageDrawable(getDrawableCompat(DrawableIds.ic_add_rounded))
            insuranceTitle.setTextColor(getColorCompat(GreyColorRes.grey_10))
        } else {
            val monthsArray = resources.getStringArray(ArrayRes.month_names)
            addInsuranceText.visibility = View.GONE
            insuranceReminderDate.visibility = View.VISIBLE
            // The month is used directly as an index into month_names: 0 gives the first entry,
            // and a value outside the array throws.
            insuranceReminderDate.text = monthsArray[month]

            insuranceCard.setCardBackgroundColor(getColorCompat(GreyColorRes.white))
            insuranceCard.cardElevation = resources.getDimensionPixelSize(DimenRes.document_card_elevation_enabled).toFloat()

            insuranceIcon.setImageDrawable(getDrawableCompat(DrawableIds.ic_insurance_rounded))
            insuranceTitle.setTextColor(getColorCompat(GreyColorRes.grey_8))
        }
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showDriverLicenseEditor() {
        // Opens the same editor as openDriverLicenseEditor. It is called after "new driver" is
        // chosen, once the driver input use case has been initialized with null.
        startActivity(EditDriverLicenseActivity.createIntent(this))
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun openDriverLicenseEditor() {
        startActivity(EditDriverLicenseActivity.createIntent(this))
    }

    /**
     * См. [EditVehicleAssetView].
     */
    @SuppressLint("SetTextI18n")
    override fun showDriver(driver: DriverLicenseUi?) {
        // With no driver the card switches to its "add driver" state: the name and series/number
        // are hidden, and the add icon, blue_5 background and lower elevation are shown.
        if (driver == null) {
            driverNameContainer.visibility = View.GONE
            driverSeriesNumber.visibility = View.GONE

            driverLicenseIcon.setImageDrawable(getDrawableCompat(DrawableIds.ic_add_rounded))
            driverLicenseCard.setCardBackgroundColor(getColorCompat(GreyColorRes.blue_5))
            driverLicenseCard.setCardElevation(resources.getDimensionPixelSize(DimenRes.document_card_elevation_disabled).toFloat())
            addDriverText.visibility = View.VISIBLE
            driverTitle.setTextColor(getColorCompat(GreyColorRes.grey_10))
        } else {
            if (driver.isValidFio) {
                driverNameContainer.visibility = View.VISIBLE
                driverName.text = driver.name
                // This line is only reached when isValidFio is true, so it always sets VISIBLE
                // here.
                driverName.visibility = if (driver.isValidFio) View.VISIBLE else View.GONE
            } else {
                driverNameContainer.visibility = View.GONE
            }

            // Without a valid FIO the series/number is still shown, along with the prompt to add a
            // name.
            addFioText.visibility = if (driver.isValidFio) View.GONE else View.VISIBLE
            driverSeriesNumber.text = driver.seriesNumber
            driverSeriesNumber.visibility = View.VISIBLE

            driverLicenseIcon.setImageDrawable(getDrawableCompat(DrawableIds.ic_driver_license_rounded))
            driverLicenseCard.setCardBackgroundColor(getColorCompat(GreyColorRes.white))
            driverLicenseCard.cardElevation = resources.getDimensionPixelSize(DimenRes.document_card_elevation_enabled).toFloat()

            addDriverText.visibility = View.GONE
            driverTitle.setTextColor(getColorCompat(GreyColorRes.grey_8))
        }
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showDrivers(drivers: List<DriverLicenseUi>, validate: Boolean, editable: Boolean) {
        // Item ids are -3 for edit (only when editable), each driver's persistentId, and -1 for a
        // new driver (only when validate is set). onItemSelected treats every other id as a
        // persistentId, so a persistentId equal to -1 or -3 would be taken for a menu action. Each
        // driver is labelled by name when its FIO is valid, and by series/number otherwise.
        val builder = BottomSheetDialog.BottomSheetBuilder(this)
        if (editable) {
            builder.addItemWithLabelId(-3L, StringRes.common_edit)
        }
        drivers.forEach {
            builder.addItemWithLabel(it.driverLicense.persistentId, if (it.isValidFio) it.name else it.seriesNumber, null, null)
        }
        if (validate) {
            builder.addItemWithLabelId(-1L, StringRes.vehicle_documents_new_driver)
        }
        showDialog(builder.build(), TAG_DRIVER_FIO)
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showDeleteConfirmation() {
        val dialog = McpAlertDialog.Builder(this)
            .setTitle(StringRes.vehicle_document_confirm_delete_vehicle)
            .setPositiveButton(StringRes.vehicle_document_confirm_delete)
            .setNegativeButton(StringRes.vehicle_document_cancel_delete)
            .build()
        // The tag is what onPositiveClick checks before deleting the vehicle.
        showDialog(dialog, TAG_DIALOG_CONFIRMATION)
    }

    /**
     * См. [BottomSheetDialog.BottomSheetListener].
     */
    override fun onItemSelected(tag: String, bottomSheetItemId: Long) {
        when {
            tag == TAG_DRIVER_FIO && bottomSheetItemId == -1L -> {
                // Initializes the driver input use case with null, then opens the driver license
                // editor.
                presenter.modificationDocumentUseCase.inputDriverUseCase.initialize(null)
                presenter.viewState.showDriverLicenseEditor()
            }
            tag == TAG_DRIVER_FIO && bottomSheetItemId == -3L -> {
                // Edit goes to the presenter only when a driver license exists; otherwise the
                // presenter just refreshes the view.
                if (presenter.modificationDocumentUseCase.hasDriverLicense()) {
                    presenter.onEditDriverSelected()
                } else {
                    presenter.updateView()
                }
            }
            // Any other id from the drivers sheet is a driver's persistentId. The cast throws
            // ClassCastException if getDocumentsUseCase is a different implementation.
            tag == TAG_DRIVER_FIO -> {
                (presenter.getDocumentsUseCase as GetDocumentsUseCaseImpl).loadDriverLicense(bottomSheetItemId)
            }
            // Меню напоминания о страховке:
            tag == TAG_INSURANCE_REMINDER_MENU && bottomSheetItemId == 1L -> {
                presenter.viewState.openInsuranceReminder()
            }
            tag == TAG_INSURANCE_REMINDER_MENU && bottomSheetItemId == 2L -> {
                // Item 2 of the reminder menu removes the insurance reminder through the
                // presenter.
                presenter.onRemoveInsuranceReminder()
            }
        }
    }

    /**
     * См. [McpAlertDialog.Callback].
     */
    override fun onPositiveClick(tag: String?) {
        // Only the delete-confirmation dialog starts deletion; a positive click with any other tag
        // is ignored.
        if (tag == TAG_DIALOG_CONFIRMATION) {
            presenter.onDeleteConfirmed()
        }
    }

    /**
     * The negative button, cancel and dismiss need no action; the dialog just closes.
     */
    override fun onNegativeClick(tag: String?) = Unit

    override fun onDialogCancel(tag: String?) = Unit

    override fun onDialogDismiss(tag: String?) = Unit

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showBike() {
        vehicleTitle.setText(StringRes.document_bike)
    }

    /**
     * См. [EditVehicleAssetView].
     */
    override fun showCar() {
        vehicleTitle.setText(StringRes.document_car)
    }

    /**
     * См. [EditVehicleAssetView].
     */
    @SuppressLint("SetTextI18n")
    override fun showVehicle(vehicle: VehicleDisplayModel) {
        // A null or empty plate shows the "add plate" prompt. Otherwise the label and plate are
        // joined with a space, for example plate A123BC gives "<label> A123BC".
        if (vehicle.licensePlate.isNullOrEmpty()) {
            addLicensePateText.visibility = View.VISIBLE
            vehicleLicensePlate.visibility = View.GONE
        } else {
            val licencePlateText = getString(StringRes.vehicle_document_license_plate)
            vehicleLicensePlate.text = "$licencePlateText ${vehicle.licensePlate}"
            vehicleLicensePlate.visibility = View.VISIBLE
            addLicensePateText.visibility = View.GONE
        }

        // The series/number is set whether or not the plate and name are present.
        vehicleSeriesNumber.text = vehicle.seriesNumber

        val name = vehicle.asset.name
        if (name.isNullOrEmpty()) {
            addNameView.visibility = View.VISIBLE
            vehicleNameView.visibility = View.GONE
        } else {
            val nameText = getString(StringRes.vehicle_document_name)
            // The name is wrapped in double quotes, for example name Work gives `<label> "Work"`.
            vehicleNameView.text = "$nameText \"$name\""
            addNameView.visibility = View.GONE
            vehicleNameView.visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * The tags name each dialog and bottom sheet when it is shown, and they route the
         * callbacks in onItemSelected and onPositiveClick, so each value must stay unique.
         */
        private const val TAG_DIALOG_CONFIRMATION = "dialog_confirmation"
        private const val TAG_DRIVER_FIO = "drivers"
        private const val TAG_INSURANCE_REMINDER_MENU = "insurance_reminder_menu"

        /**
         * Intent для запуска [EditVehicleAssetActivity].
         */
        fun createIntent(context: Context): Intent = Intent(context, EditVehicleAssetActivity::class.java)
    }
}

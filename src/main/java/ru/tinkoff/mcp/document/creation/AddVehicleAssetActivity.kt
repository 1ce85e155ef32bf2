/*
 * Screen for entering a vehicle license series/number and a license plate, then saving them as a
 * vehicle document. Text watchers pass each edit to the presenter, and the presenter reports
 * validation results back through viewState to the view methods here. Those methods set or clear
 * field errors, move focus or open dialogs. The Add button either starts an RxJava save or, if the
 * form is invalid, shows the current validation state on both fields. The presenter is created
 * through the app component and is only available once Moxy has bound it.
 */
package ru.tinkoff.mcp.document.creation

import android.content.Context
import android.content.Intent
import android.os.Bundle

import kotlinx.android.synthetic.main.activity_add_vehicle.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AddVehicleAssetRunnable
import ru.talrifen.cards.AddVehicleAssetSavedConsumer
import ru.talrifen.cards.AddVehicleAssetView
import ru.talrifen.cards.R.string as DocumentStringRes
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.InstantAppHelper
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.click
import io.reactivex.schedulers.Schedulers
import ru.talrifen.cards.showToast
import io.reactivex.android.schedulers.AndroidSchedulers
import ru.tinkoff.mcp.dialog.McpAlertDialog
import ru.tinkoff.mcp.document.carreference.BaseVehicleActivity
import ru.tinkoff.mcp.document.carreference.BaseVehiclePresenter
import ru.tinkoff.mcp.widget.McpEditText

class AddVehicleAssetActivity : BaseVehicleActivity(), AddVehicleAssetView, McpAlertDialog.DialogListener {

    @InjectPresenter
    lateinit var presenter: AddVehicleAssetPresenter

    companion object {

        fun createIntent(context: Context): Intent {
            return Intent(context, AddVehicleAssetActivity::class.java)
        }

        /**
         * Adds title and button-text extras, which onCreate applies. createIntent leaves both at
         * the layout defaults.
         */
        fun createSearchIntent(context: Context): Intent {
            return Intent(context, AddVehicleAssetActivity::class.java)
                    .putExtra("title", context.getString(StringRes.activity_add_document_search_title))
                    .putExtra("button_text", context.getString(StringRes.activity_add_document_search))
        }
    }

    override fun getVehiclePresenter(): BaseVehiclePresenter<*> {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): AddVehicleAssetPresenter {
        return appComponent().addVehicleAssetPresenter()
    }

    override fun showError() {
        showToast(getString(DocumentStringRes.common_limit_exceeded_documents))
    }

    override fun onPositiveClick(tag: String?) {
        // Only the dialog opened by showRetryButton carries this tag, so positive clicks from
        // other dialogs do nothing here.
        if ("dialog_not_enough_space_error_tag" == tag) {
            InstantAppHelper.showInstallPrompt(this, -1)
        }
    }

    override fun showDocumentList() {
        // Used when the series number is complete and a matching document already exists. It is
        // also used when a save fails with DocumentAlreadyExistsException.
        vehicleLicense.setErrorText(getString(DocumentStringRes.vehicle_license_already_exists))
    }

    override fun hideDocumentList() {
        // Marks the license field invalid. Used when the series number is incomplete or fails
        // validation.
        vehicleLicense.showInvalidValueError()
    }

    override fun showEmptyState() {
        // Opens the license help screen. The license field's action button triggers this through
        // viewState.
        startActivity(navigationHelper.createVehicleLicenseHelpIntent(this))
    }

    override fun hideEmptyState() {
        // Clears the license field error. The presenter calls this before every async
        // series-number check.
        vehicleLicense.clearError()
    }

    override fun showRetryButton() {
        // Offers installation when a save fails with CookieNotEnoughSpaceException. The tag ties
        // the positive click to onPositiveClick.
        McpAlertDialog.Builder(this).run {
            setMessage(getString(StringRes.instant_app_not_enough_space_error))
            setPositiveButton(StringRes.instant_app_install_btn)
            showDialog(build(), "dialog_not_enough_space_error_tag")
        }
    }

    override fun hideRetryButton() {
        // Moves focus to the plate field. The presenter calls this on first attach.
        licensePlateView.requestFocus()
    }

    override fun showMessage(licensePlate: String?) {
        licensePlateView.setTextSilently(licensePlate)
    }

    override fun showTitle(title: String?) {
        vehicleLicense.setTextSilently(title)
    }

    override fun setLoading(isLoading: Boolean) {
        // The presenter passes !isInstantApp, so the help action button shows only outside an
        // instant app.
        vehicleLicense.actionBtnMode = if (isLoading) McpEditText.ActionBtnMode.ALWAYS_VISIBLE
                                       else McpEditText.ActionBtnMode.ALWAYS_INVISIBLE
    }

    override fun showContent() {
        // Clears the plate field error.
        licensePlateView.clearError()
    }

    override fun showProgress() {
        // Puts the invalid-value mark on the plate field.
        licensePlateView.showInvalidValueError()
    }

    override fun onNegativeClick(tag: String?) {
    }

    override fun onDialogDismiss(tag: String?) {
    }

    override fun onDialogCancel(tag: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_add_vehicle)
        // Extras exist only when the screen was opened with createSearchIntent. A missing key
        // keeps the current title or button text.
        intent?.extras?.let { extras ->
            with(extras) {
                getString("title")?.let {
                    title = it
                }
                getString("button_text")?.let {
                    btnAdd.text = it
                }
            }
        }
        vehicleLicense.setActionBtnClickListener {
            presenter.viewState.showEmptyState()
        }
        supportActionBar?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)
        btnAdd.click {
            with(presenter) {
                // With a valid form, the save runs on the io scheduler and its result is handled
                // on the main thread. Success closes the screen through SaveSuccessAction, and
                // SaveErrorHandler maps each failure to a view reaction.
                if (inputUseCase.isFormValid()) {
                    modificationDocumentUseCase.saveVehicle()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(AddVehicleAssetSavedConsumer(this))
                            .doFinally(AddVehicleAssetRunnable(this))
                            .subscribe(SaveSuccessAction(this), SaveErrorHandler(this))
                } else {
                    run {
                        // For an invalid form, a complete series number gets either the "already
                        // exists" error or a cleared error. An incomplete series number gets the
                        // invalid mark.
                        if (inputUseCase.isSeriesNumberComplete()) {
                            if (inputUseCase.isDocumentAlreadyExists()) {
                                viewState.showDocumentList()
                            } else {
                                viewState.hideEmptyState()
                            }
                        } else {
                            viewState.hideDocumentList()
                        }
                    }
                    // The plate is checked independently of the series number. An incomplete plate
                    // has its error cleared; any other plate gets the invalid mark.
                    if (inputUseCase.isRegionalPlateIncomplete()) {
                        viewState.showContent()
                    } else {
                        viewState.showProgress()
                    }
                }
            }
        }
        // Every edit goes to the presenter. Validation results come back through the use-case
        // listeners the presenter registers.
        licensePlateView.addTextWatcher {
            presenter.updateLicensePlate(it)
        }
        vehicleLicense.addTextWatcher {
            presenter.updateVehicleLicense(it)
        }
    }

}

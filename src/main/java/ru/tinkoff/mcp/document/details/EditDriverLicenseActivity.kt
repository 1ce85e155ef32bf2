/*
 * Drives a driver-license edit screen with last name, first name, patronymic and series/number
 * fields, plus save and delete buttons. Edits to the name fields, and to the series/number field
 * while it is enabled, go to the presenter. The presenter answers through the view methods below,
 * each of which sets an error, a visibility, an enabled state or a field's text. A delete click
 * makes the presenter's view state call hideKeyboard, which opens a dialog tagged
 * "dialog_confirmation"; a positive click with that tag calls onDeleteConfirmed.
 */
package ru.tinkoff.mcp.document.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import kotlinx.android.synthetic.main.activity_edit_driver_license.*

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.talrifen.cards.AppGraphHolder
import ru.talrifen.cards.BaseMvpActivity
import ru.talrifen.cards.BasePresenter
import ru.talrifen.cards.R.drawable as DrawableIds
import ru.talrifen.cards.R.layout as LayoutIds
import ru.talrifen.cards.R.string as StringIds
import ru.talrifen.cards.R.string as StringRes
import ru.talrifen.cards.EditDriverLicenseView
import ru.talrifen.cards.click
import ru.talrifen.cards.appComponent
import ru.talrifen.cards.showMessage
import ru.tinkoff.mcp.dialog.McpAlertDialog

class EditDriverLicenseActivity : BaseMvpActivity(), EditDriverLicenseView, McpAlertDialog.DialogListener {
    @InjectPresenter
    lateinit var presenter: EditDriverLicensePresenter

    /**
     * Held in a field so setHintVisible removes the very same lambda instance it added.
     */
    private val seriesNumberWatcher: (text: String) -> Unit = {
        presenter.onSeriesNumberChanged(it)
    }

    companion object {
        private const val EXTRA_TITLE = "title"
        private const val EXTRA_SHOULD_RELEASE_GRAPH_ON_CLOSE = "should_release_graph_on_close"

        /**
         * A null title leaves the screen title unchanged in onCreate, and the graph is released on
         * close unless the caller passes false.
         */
        fun createIntent(
            context: Context,
            shouldReleaseGraphOnClose: Boolean = true,
            title: String? = null
        ): Intent = Intent(context, EditDriverLicenseActivity::class.java)
            .putExtra(EXTRA_TITLE, title)
            .putExtra(EXTRA_SHOULD_RELEASE_GRAPH_ON_CLOSE, shouldReleaseGraphOnClose)

        /**
         * Sets the title from the owner string resource and passes false, so deauthorizeOnDestroy
         * is off for this entry point.
         */
        fun newIntentForOwner(context: Context): Intent = Intent(context, EditDriverLicenseActivity::class.java)
            .putExtra(EXTRA_TITLE, context.getString(StringRes.vehicle_documents_owner))
            .putExtra(EXTRA_SHOULD_RELEASE_GRAPH_ON_CLOSE, false)
    }

    /**
     * Only moves focus to the series/number field; the activity is not finished here.
     */
    override fun finishScreen() {
        seriesNumber.requestFocus()
    }

    override fun injectDependencies() {
        AppGraphHolder.instance.appGraph.inject(this)
    }

    override fun createPresenter(): BasePresenter<*> = presenter

    @ProvidePresenter
    fun providePresenter(): EditDriverLicensePresenter =
        appComponent().editDriverLicensePresenter().apply {
            // A missing extra falls back to true, the same default as createIntent.
            deauthorizeOnDestroy = intent.getBooleanExtra(
                EXTRA_SHOULD_RELEASE_GRAPH_ON_CLOSE, true
            )
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activity_edit_driver_license)

        val title = intent.getStringExtra(EXTRA_TITLE)
        title?.let { setTitle(it) }
        getSupportActionBar()?.setHomeAsUpIndicator(DrawableIds.ic_close_blue)

        btnSave.click {
            presenter.onSaveClick()
        }
        // Deletion goes through the confirmation dialog first
        btnDelete.click {
            // Through the view state, this call reaches hideKeyboard below, which builds and shows
            // the confirmation dialog.
            presenter.viewState.hideKeyboard()
        }

        lastNameView.addTextWatcher { onNameFieldsChanged() }
        firstNameView.addTextWatcher { onNameFieldsChanged() }
        patronymicView.addTextWatcher { onNameFieldsChanged() }
    }

    private fun onNameFieldsChanged() {
        // All three current texts are sent on any single change, so the presenter always gets the
        // full name, e.g. an edit to firstName still sends the unchanged lastName and patronymic.
        presenter.onNameChanged(lastNameView.text, firstNameView.text, patronymicView.text)
    }

    /**
     * True puts the "already exists" error on the series/number field; false clears it, which also
     * clears an invalid-value error set by setProgressVisible.
     */
    override fun setButtonEnabled(visible: Boolean) {
        if (visible) {
            seriesNumber.setErrorText(getString(StringIds.driver_license_already_exists))
        } else {
            seriesNumber.clearError()
        }
    }

    override fun hideKeyboard() {
        val builder = McpAlertDialog.Builder(this)
        builder.setMessage(StringRes.vehicle_document_confirm_delete_driver)
        builder.setPositiveButton(StringRes.vehicle_document_confirm_delete)
        builder.setNegativeButton(StringRes.vehicle_document_cancel_delete)
        val dialog = builder.build()

        // This tag must match the one checked in onPositiveClick, or confirming does nothing.
        showDialog(dialog, "dialog_confirmation")
    }

    override fun showSuccessMessage() {
        showMessage(getString(StringIds.common_limit_exceeded_documents))
    }

    override fun onNegativeClick(sender: String?) {
    }

    override fun onDialogDismiss(sender: String?) {
    }

    /**
     * Senders other than "dialog_confirmation" are ignored.
     */
    override fun onPositiveClick(mcpAlertDialog_Sender: String?) {
        when (mcpAlertDialog_Sender) {
            "dialog_confirmation" -> presenter.onDeleteConfirmed()
        }
    }

    override fun setEmptyStateVisible(visible: Boolean) {
        btnSave.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDialogCancel(sender: String?) {
    }

    /**
     * The watcher is attached only while the field is enabled, so text changes while it is
     * disabled never reach onSeriesNumberChanged.
     */
    override fun setHintVisible(visible: Boolean) {
        seriesNumber.isEnabled = visible

        if (visible) {
            seriesNumber.addTextWatcher(seriesNumberWatcher)
        } else {
            seriesNumber.removeTextWatcher(seriesNumberWatcher)
        }
    }

    /**
     * Shares clearError with setButtonEnabled, so passing false to either one removes whichever
     * error the series/number field shows.
     */
    override fun setProgressVisible(visible: Boolean) {
        if (visible) {
            seriesNumber.showInvalidValueError()
        } else {
            seriesNumber.clearError()
        }
    }

    override fun setLoading(loading: Boolean) {
        btnDelete.visibility = if (loading) View.VISIBLE else View.GONE
    }

    /**
     * These four methods write presenter values into last name, first name, patronymic and
     * series/number, in that order.
     */
    override fun showWarning(title: String?) {
        lastNameView.setTextSilently(title)
    }

    override fun showErrorMessage(carNumber: String?) {
        firstNameView.setTextSilently(carNumber)
    }

    override fun showCarNumber(text: String?) {
        patronymicView.setTextSilently(text)
    }

    override fun showTitle(text: String?) {
        seriesNumber.setTextSilently(text)
    }

    /**
     * Toggles the invalid-value error on first name; setCheckboxChecked and setErrorVisible do the
     * same for last name and patronymic.
     */
    override fun setSubmitEnabled(visible: Boolean) {
        if (visible) {
            firstNameView.showInvalidValueError()
        } else {
            firstNameView.clearError()
        }
    }

    override fun setCheckboxChecked(checked: Boolean) {
        if (checked) {
            lastNameView.showInvalidValueError()
        } else {
            lastNameView.clearError()
        }
    }

    override fun setErrorVisible(visible: Boolean) {
        if (visible) {
            patronymicView.showInvalidValueError()
        } else {
            patronymicView.clearError()
        }
    }
}

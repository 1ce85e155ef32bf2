/*
 * Shows the CASCO form built by CascoFormInflater and checks it when send is tapped. If it is
 * valid, its data goes to CascoPresenter, and the screen answers the result or error with a
 * non-cancelable dialog. FormActivity's onCreate gets the form through createForm. onFormCreated
 * then lays out the form's views in form_container, and only after that attaches the presenter.
 * Dialog answers are routed by tag: the result dialog ends the screen with RESULT_OK, and the
 * retry dialog's positive button resumes the request.
 */
package ru.tinkoff.tisdk.casco

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import ru.talrifen.cards.BrickLayout
import ru.talrifen.cards.Form
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.casco.smartfield.CascoForm
import ru.tinkoff.tisdk.casco.smartfield.CascoFormInflater
import ru.tinkoff.tisdk.common.InsuranceFieldSupplements
import ru.tinkoff.tisdk.common.InsuranceSmartFieldFactory
import ru.tinkoff.tisdk.common.ui.activity.FormActivity
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog
import ru.tinkoff.tisdk.common.ui.view.LayoutParamsProvider

/**
 * CASCO request form: vehicle, region, phone and name on one page, sent as a request.
 */
class CascoActivity : FormActivity<Contract.View, Contract.Presenter>(), Contract.View {

    override fun getLayoutId(): Int = R.layout.activity_casco

    override fun createPresenter(): Contract.Presenter = CascoPresenter()

    /**
     * A fresh inflater is built for each call; the two calls share this activity as params and the
     * tokenMap field.
     */
    override fun createForm(): Form = createFormInflater().createForm(this, this, tokenMap)

    private fun createFormInflater() = CascoFormInflater(InsuranceSmartFieldFactory(), InsuranceFieldSupplements(this))

    /**
     * The cast holds only while createForm returns a CascoForm.
     */
    override fun getForm(): CascoForm = super.getForm() as CascoForm

    override fun initContentViews() {
        // validateAndUpdateView runs first so invalid fields are shown to the user; nothing is
        // sent unless isFormValid is true afterwards.
        findViewById<Button>(R.id.btn_send)!!.setOnClickListener {
            form.validateAndUpdateView()
            if (form.isFormValid) {
                presenter.cascoRequest(form.getCascoData())
            }
        }
    }

    override fun onFormCreated() {
        val container = findViewById<ViewGroup>(R.id.form_container)!!
        // Emptied first because onFormCreated also runs after clearForm rebuilds the form, and the
        // old views would otherwise stay.
        container.removeAllViews()
        createFormInflater().attachForm(form, container, tokenMap, LayoutParamsProvider { view, _, _, _ ->
            BrickLayout.BrickLayoutParams(view.layoutParams)
        })
        // the presenter takes the initial data when it sees the screen, so the form shows it from the start
        presenter.onAttachView(this)
        presenter.onFormCreated()
    }

    override fun updateFromRightForm(rightForm: Form) {
        form.updateFormWith(rightForm)
    }

    override fun updateFormData(data: CascoData) {
        form.setData(data)
    }

    override fun goToResult(data: CascoData) {
        showDialog(DialogBuilder(DialogBuilder.Type.SINGLE_OPTION, this)
                .setMessageResId(R.string.tisdk_casco_request_sent)
                .setCancelable(false)
                .build(), DIALOG_TAG_RESULT)
    }

    override fun showError(error: Throwable, data: CascoData) {
        showDialog(DialogBuilder(DialogBuilder.Type.TWO_OPTION, this)
                .setMessageResId(R.string.tisdk_error_message)
                .setCancelable(false)
                .build(), DIALOG_TAG_RETRY)
    }

    override fun onClickDialogButton(mcpDialogFragment: InsuranceClickableDialog, buttonIndex: Int, tag: String) {
        when (tag) {
            DIALOG_TAG_RESULT -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
            DIALOG_TAG_RETRY -> if (buttonIndex == InsuranceClickableDialog.POSITIVE_BUTTON_INDEX) presenter.continueCascoRequest()
            else -> super.onClickDialogButton(mcpDialogFragment, buttonIndex, tag)
        }
    }

    companion object {
        const val DIALOG_TAG_RESULT = "casco_result"
        const val DIALOG_TAG_RETRY = "casco_retry"
    }
}

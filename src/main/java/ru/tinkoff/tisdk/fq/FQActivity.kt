/*
 * Runs a multi-step full-quote form: an FQForm built by FQFormInflater is shown page by page
 * through a view holder linked to a StepsView, and moving forward is allowed only when every page
 * up to the current one validates. The Next button validates, clears unsure fields on the current
 * page, and either advances or tells the presenter that all data is filled. When the presenter
 * pushes data through updateFormData, step states are rebuilt from simplified validation, and the
 * presenter is asked either to check the diagnostic card or to cancel that check. stepsView is set
 * in initContentViews and stepsViewHolder in showForm, and many methods dereference both with !!,
 * so they depend on that setup having run. Request code 11 returns a field to refocus on resume,
 * and an OK result for request code 12 closes this screen with RESULT_OK.
 */
package ru.tinkoff.tisdk.fq

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import kotlin.math.min
import ru.talrifen.cards.BrickLayout
import ru.talrifen.cards.FormField
import ru.talrifen.cards.FormGroup
import ru.talrifen.cards.Form
import ru.talrifen.cards.Logger
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.InsuranceFieldSupplements
import ru.tinkoff.tisdk.common.InsuranceSmartFieldFactory
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.analytics.EventHandler
import ru.tinkoff.tisdk.common.ext.getFieldById
import ru.tinkoff.tisdk.common.ui.activity.FormActivity
import ru.tinkoff.tisdk.common.ui.dialog.DialogBuilder
import ru.tinkoff.tisdk.common.ui.dialog.InsuranceClickableDialog
import ru.tinkoff.tisdk.common.ui.smartfield.InsuranceFormInflater
import ru.tinkoff.tisdk.common.ui.view.DecoratedBrickLayout
import ru.tinkoff.tisdk.common.ui.view.LayoutToken
import ru.tinkoff.tisdk.common.ui.view.MultiStepsViewHolder
import ru.tinkoff.tisdk.common.ui.view.StepsView
import ru.tinkoff.tisdk.common.ui.view.TitleDecorationAdapter
import ru.tinkoff.tisdk.fq.smartfield.ConditionsForm
import ru.tinkoff.tisdk.fq.smartfield.DriversForm
import ru.tinkoff.tisdk.fq.smartfield.FQForm
import ru.tinkoff.tisdk.fq.smartfield.FQFormInflater
import ru.tinkoff.tisdk.fq.smartfield.InsurerForm
import ru.tinkoff.tisdk.fq.smartfield.OwnerForm
import ru.tinkoff.tisdk.fq.smartfield.VehicleInfoForm
import ru.tinkoff.tisdk.fq.smartfield.effectivedate.EffectiveField

class FQActivity : FormActivity<FQContract.View, FQContract.Presenter>(), FQContract.View {

    companion object {
        /**
         * The same tag is used to show the exit dialog and to recognise its button clicks in
         * onClickDialogButton.
         */
        const val DIALOG_TAG_BACK_CONFIRMATION = "backConfirmation"

        fun getStartIntent(context: Context): Intent {
            return Intent(context, FQActivity::class.java)
        }
    }

    private var stepsView: StepsView? = null

    private val eventHandler: EventHandler = ServiceLocator.instance().eventHandler

    private var stepsViewHolder: InsuranceAbsFormViewHolder? = null

    /**
     * Reads the form data with getData(false) and turns any Throwable into null; its only use is
     * feeding presenter.formValueUpdated after an update from the right form.
     */
    private val formData: FullQuoteData?
        get() {
            return try {
                (form as FQForm).getData(false)
            } catch (e: Throwable) {
                null
            }

        }

    /**
     * Set from a request-11 result, used once in onResume to move focus, then cleared.
     */
    private var lastExpandedField: FormField<*>? = null

    override fun getFormSteps(): IntArray? {
        // Step states come straight from the StepsView, so this throws if called before
        // initContentViews has found the view.
        return stepsView!!.states
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_fq_form
    }

    override fun getForm(): FQForm {
        return super.getForm() as FQForm
    }

    override fun createPresenter(): FQContract.Presenter {
        return FQPresenter()
    }

    override fun createForm(): FormGroup {
        val inflater = createFormInflater()
        return inflater.createForm(this, this, tokenMap)
    }

    /**
     * Each call makes a new inflater; createForm and showForm each get their own.
     */
    private fun createFormInflater(): FQFormInflater {
        return FQFormInflater(InsuranceSmartFieldFactory(), InsuranceFieldSupplements(this))
    }

    override fun goBack() {
        if (stepsView != null) {
            // Inside the form, Back steps to the previous page; only on the first page does it ask
            // to leave. It does nothing if the steps view isn't set yet.
            val currentFormIndex = getForm().focusedFormIndex
            if (currentFormIndex > 0) {
                stepsView!!.currentItem = currentFormIndex - 1
            } else {
                showBackConfirmationDialog()
            }
        }
    }

    override fun goToResultScreen() {
        val i = FQResultActivity.getStartIntent(this)
        // Request code 12 is matched in onActivityResult, where an OK result also finishes this
        // activity.
        startActivityForResult(i, 12)
    }

    override fun clearForm() {
        super.clearForm()
        // Step states are reset after the fields, so no page stays marked as passed.
        stepsView!!.resetStates()
    }

    override fun initContentViews() {
        stepsView = findViewById<View>(R.id.steps_view) as StepsView
        val actionBar = supportActionBar
        actionBar?.setElevation(0f)
        val btnNext = findViewById<View>(R.id.btn_next) as Button
        btnNext.setOnClickListener { nextBtnHandle() }
    }

    override fun setQuickQuoteData(quickQuoteData: QuickQuoteData) {
        (form as FQForm).setQuickQuoteData(quickQuoteData)
    }

    private fun nextBtnHandle() {
        val currentFormIndex = getForm().focusedFormIndex
        val currentForm = stepsViewHolder!!.currentForm
        // Full validation covers pages 0 to the current one; on failure invalidateForm has already
        // jumped to the bad page, so nothing else happens here. With 5 visible pages, focused
        // index 4 calls onAllDataIsFilled and index 2 moves to page 3.
        if (invalidateForm(false)) {
            getForm().clearUnsureFields(currentForm)
            if (currentFormIndex == getForm().visibleInnerForms.size - 1) {
                presenter.onAllDataIsFilled()
            } else {
                stepsView!!.currentItem = currentFormIndex + 1
            }
        }
    }

    override fun invalidateForm(simplifiedValidation: Boolean): Boolean {
        val visibleInnerForms = getForm().visibleInnerForms
        val totalFormsCount = visibleInnerForms.size
        // Only pages the user has reached are checked. For example, currentItem 2 with 5 pages
        // checks pages 0, 1 and 2, and currentItem 6 with 5 pages checks all five.
        val maxAvailablePosition = min(totalFormsCount, stepsView!!.currentItem + 1)
        for (i in 0 until maxAvailablePosition) {
            val form = visibleInnerForms[i]
            val valid: Boolean
            // The simplified path only runs field validators; the full path also refreshes each
            // page's views before reading isFormValid.
            if (simplifiedValidation) {
                valid = simplifiedValidation(form)
            } else {
                form.validateAndUpdateView()
                valid = form.isFormValid
            }
            if (!valid) {
                // The first invalid page becomes current and the steps after it are disabled, so
                // later pages can't be reached until it passes.
                stepsView!!.currentItem = i
                stepsView!!.disableNextSteps(i)
                return false
            }
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The field is found by the id returned under "EXTRA_LAST_FIELD_INDEX" and views are
            // refreshed; the focus move waits for onResume, which runs after this callback.
            lastExpandedField = form.findFieldById(0, data!!.getStringExtra("EXTRA_LAST_FIELD_INDEX"))
            stepsViewHolder?.updateViews()
        } else if (requestCode == 12 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onClickDialogButton(mcpDialogFragment: InsuranceClickableDialog, buttonIndex: Int, tag: String) {
        if (DIALOG_TAG_BACK_CONFIRMATION == tag) {
            // Only button 0 closes the form; any other index on this dialog does nothing.
            if (buttonIndex == 0) {
                closeForm()
            }
        } else {
            super.onClickDialogButton(mcpDialogFragment, buttonIndex, tag)
        }
    }

    override fun onFormCreated() {
        // Focus is reset to the first page before the page views are built.
        getForm().focusedFormIndex = 0
        showForm()
    }

    override fun onResume() {
        super.onResume()
        if (lastExpandedField != null) {
            if (lastExpandedField!!.view != null) {
                try {
                    // Focus is cleared and then requested for the remembered field's view inside
                    // the current page. Any exception is reported with the osago process id, or
                    // the fallback id if that is null, and logged instead of rethrown.
                    stepsViewHolder!!.currentView.clearFocus()
                    stepsViewHolder!!.currentView.requestChildFocus(lastExpandedField!!.view, lastExpandedField!!.view)
                } catch (e: Exception) {
                    eventHandler.handleError(ServiceLocator.instance().osagoProcessId
                            ?: "default_casco_buying_process_id", e)
                    Logger.DEFAULT.error(e, "stepsViewHolder exception")
                }

            }
            // Cleared even when the field has no view, so each result moves focus at most once.
            lastExpandedField = null
        }
    }

    override fun onUpgradeIntentForRightActivity(intent: Intent) {
        intent.putExtra("arg_form_state_file", true)
        // The null is typed as String? so that putExtra picks the String overload.
        intent.putExtra("arg_form_state_file_name", null as String?)
        intent.putExtra("arg_form_state_file_recycle", true)
    }

    private fun showForm() {
        val stepContainer = findViewById<View>(R.id.step_container) as ViewGroup
        val inflater = createFormInflater()
        // The holder wraps step_container; attachForm must run before initSteps so the pages exist
        // when they are linked to the steps view.
        val stepsViewHolder = InsuranceAbsFormViewHolder(stepContainer, inflater)
        this.stepsViewHolder = stepsViewHolder
        stepsViewHolder.attachForm(getForm(), tokenMap)
        stepsViewHolder.initSteps(stepsView)
    }

    private fun simplifiedValidation(form: Form): Boolean {
        var result = true
        for (field in form.baseFields) {
            // Once a field fails, !result short-circuits and the remaining fields are not
            // validated. For fields A valid, B invalid, C, C.validate() is never called. A form
            // with no base fields counts as valid.
            if (!result || !field.validate()) {
                result = false
            }
        }
        return result
    }

    private fun showBackConfirmationDialog() {
        val dialog = DialogBuilder(DialogBuilder.Type.TWO_OPTION, this)
                .setMessageResId(R.string.tisdk_dialog_confirm_exit_message)
                .build()
        showDialog(dialog, DIALOG_TAG_BACK_CONFIRMATION)
    }

    override fun getData(): FullQuoteData? {
        // Unlike formData, this passes true and lets exceptions from the form propagate.
        return (form as FQForm).getData(true)
    }

    override fun updateFormData(data: FullQuoteData) {
        (form as FQForm).updateData(data)
        stepsViewHolder?.updateViews()
        val effectiveField = getForm().getFieldById("options_effective_date") as EffectiveField
        val vehicleForm = getForm().findFormByUuid(VehicleInfoForm.FORM_ID) as VehicleInfoForm
        // Vehicle page validity decides both how steps are restored and whether the diagnostic
        // card request is allowed.
        var vehicleFormValid = simplifiedValidation(vehicleForm)
        if (vehicleFormValid) {
            // Воссоздать состояние steps, соответвующее данным
            restoreSteps()
        } else {
            // Показать первую страницу
            stepsView!!.currentItem = 0
        }
        // Exactly one of checkDiagnosticCardNeed or onDiagnosticCardCheckCancelled is called per
        // update. The request needs unlocked data, an effective date valid for the request, and a
        // valid vehicle page.
        if (!presenter.isDataLocked
                && effectiveField.validEnteredValueForPerformRequest() && vehicleFormValid) {
            val effectiveDate = effectiveField.value
            presenter.checkDiagnosticCardNeed(effectiveDate!!, vehicleForm.getVehicleDocument(true))
        } else {
            // Данные заблокированы или не валидны, нет смысла делать запрос на бэк.
            presenter.onDiagnosticCardCheckCancelled()
        }
        // A last simplified pass moves to the first invalid page among those reached, without
        // refreshing field views.
        invalidateForm(true)
    }

    private fun restoreSteps() {
        val vehicleForm = form.findFormByUuid(VehicleInfoForm.FORM_ID)
        val ownerForm = form.findFormByUuid(OwnerForm.FORM_ID)
        val insurerForm = form.findFormByUuid(InsurerForm.FORM_ID)
        val driversForm = form.findFormByUuid(DriversForm.FORM_ID)
        val conditionsForm = form.findFormByUuid(ConditionsForm.FORM_ID)

        val forms: List<Form> = listOf(vehicleForm, ownerForm, insurerForm, driversForm, conditionsForm)

        // Состояния шагов: 2 - ещё впереди, 0 - пройден, 1 - текущий
        val steps = IntArray(5) { 2 }
        var current = 0
        var i = 0
        while (i < forms.size) {
            if (!simplifiedValidation(forms[i])) { // Валидна ли текущая страница?
                // Текущая страница невалидна - делаем ее текущей
                current = i
                break
            }
            steps[i] = 0 // чекбокс - актив
            current = i
            i++
        }
        // Если все страницы валидны, текущей становится последняя
        steps[current] = 1 //  выделяем цветом
        stepsView!!.setStates(steps)
    }

    override fun setDiagnosticCardNeed(need: Boolean) {
        // The effective date field is told whether a diagnostic card is needed, then the
        // expiration date field's short view is refreshed if that field exists.
        val field = getForm().getFieldById("options_effective_date") as EffectiveField
        field.setNeedDiagnosticCard(need, true)
        val secondField = getForm().findFieldById(0, "options_expiration_date")
        secondField?.updateShortView(true)
    }

    override fun updateFromRightForm(rightForm: Form) {
        getForm().updateFormWith(rightForm)
        val states = getFormSteps()
        val currentStep = getForm().focusedFormIndex
        // The current page is revalidated only when the next step is already marked passed (0).
        // For example, focus 1 with states [0,1,0,2,2] revalidates page 1, and if it fails, steps
        // after 1 are disabled. The presenter receives formData in every case.
        if (states != null && currentStep + 1 < states.size && states[currentStep + 1] == 0) {
            val activeForm = getForm().visibleInnerForms[currentStep]
            activeForm.validateAndUpdateView()
            if (!activeForm.isFormValid) {
                stepsView!!.disableNextSteps(currentStep)
            }
        }
        presenter.formValueUpdated(formData)
    }

    internal inner class InsuranceAbsFormViewHolder(container: ViewGroup, inflater: InsuranceFormInflater)
        : MultiStepsViewHolder(container, inflater) {

        /**
         * One decoration adapter is shared by every page layout and refreshed in updateViews.
         */
        private val adapter = TitleDecorationAdapter()

        override fun attachForm(inflater: InsuranceFormInflater, page: Int, pageContentView: ViewGroup, tokenMap: Map<String, LayoutToken?>) {
            // The pager page index selects the visible inner form at the same position.
            val pageForm = form.visibleInnerForms[page]
            inflater.attachForm(pageForm, pageContentView, tokenMap, this)
        }

        override fun createPageContentView(lp: ViewGroup.LayoutParams): ViewGroup {
            val context = containerView.context
            val contentView = DecoratedBrickLayout(context)
            // Spacing and horizontal padding come from dimens, and the existing vertical padding
            // is kept.
            contentView.space = resources.getDimension(R.dimen.tisdk_smart_fields_space).toInt()
            val offsetHorizontal = resources.getDimension(R.dimen.tisdk_offset_from_edge_horizontal).toInt()
            contentView.setPadding(offsetHorizontal, contentView.paddingTop, offsetHorizontal, contentView.paddingBottom)
            contentView.layoutParams = lp
            contentView.setFormDecoratorAdapter(adapter)
            return contentView
        }

        override fun createLayoutParamsFor(view: View, fieldIndex: Int, newLineRequired: Boolean, newBlockForm: Boolean): ViewGroup.LayoutParams {
            val layoutParams = BrickLayout.BrickLayoutParams(view.layoutParams)
            // The paragraph offset starts a new line; no offset stays on the current one.
            layoutParams.offset = if (newLineRequired) BrickLayout.BrickLayoutParams.PARAGRAPH_OFFSET else BrickLayout.BrickLayoutParams.NONE_OFFSET
            return layoutParams
        }

        override fun onFormAttached(preqFormGroup: FormGroup): View {
            val view = super.onFormAttached(preqFormGroup)
            // On each page change a simplified validation runs first. It may move the pager back
            // to an invalid page, and then no suggestions are updated. Otherwise the insurer page
            // gets owner suggestions and the drivers page gets owner and insurer suggestions.
            addPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val selectedForm = this@InsuranceAbsFormViewHolder.form as FQForm
                    val nextForm = selectedForm.visibleInnerForms[position]
                    // При переходе на страницу обновляем подсказки по уже введённым данным
                    if (invalidateForm(true)) {
                        when (nextForm) {
                            is InsurerForm -> nextForm.updateSuggests(selectedForm.getOwner(true))
                            is DriversForm -> nextForm.updateSuggests(selectedForm.getOwner(true), selectedForm.getInsurer(true))
                        }
                    }
                }
            })
            return view
        }

        override fun updateViews() {
            super.updateViews()
            // After the base refresh, title decorations are re-synced with the form.
            adapter.onFormViewsUpdated(form)
        }
    }
}

/*
 * Provides a multi-step vehicle picker form field whose chosen values appear as tags, one per
 * step. Picking a suggestion trims the tags to the provider's current step, advances the
 * VehicleSuggestProvider and re-copies its additional info. Selecting a tag moves the provider
 * back to that step for editing. Removing tags resets the step and runs the "suggest-picked"
 * actions, which copy the eleven keys declared in init. The provider's state survives parceling as
 * a Snapshot, which is applied to any provider set later; restore builds the tags, value and
 * snapshot from VehicleProperties.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle

import android.content.Context
import android.os.Parcel
import android.text.InputType
import android.view.View
import android.view.ViewParent

import androidx.recyclerview.widget.RecyclerView

import ru.talrifen.cards.AdditionalInfo
import ru.talrifen.cards.FormActions
import ru.talrifen.cards.FormField
import ru.talrifen.cards.SuggestInfo
import ru.talrifen.cards.SuggestProvider
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory

/**
 * Form field - suggest field. Provides functionality for autocomplete by suggest provider.
 */
class SuggestField : TagSmartField() {

    override fun checkNeedToTrimValue(): Boolean = false

    /**
     * Clears before copying so that keys from abandoned steps do not linger.
     */
    private fun updateInfo() {
        additionalSuggestInfo.clear()
        additionalSuggestInfo.putAll(getSuggestProvider().additionalInfo)
    }

    override fun pickValueBySuggest() {

    }

    @Synchronized
    override fun onSuggestPicked(pick: Any?) {
        // A pick is ignored when it is null or the current step is not ACTIVE; currentStep!!
        // throws if the provider has no current step.
        if (pick == null) return
        if (getSuggestProvider().currentStep!!.state !== StepState.ACTIVE) return
        val labelTags = tags
        // Drops the tags at or beyond the current step index so that a re-pick replaces later
        // choices. Example: tags [M, X, 2015] at step index 1 become [M], and the pick Y gives [M,
        // Y].
        while (labelTags.size > getSuggestProvider().getCurrentStepIndex()) {
            labelTags.removeAt(labelTags.size - 1)
        }
        labelTags.add(pick.toString())
        // The label is the tags joined by spaces; the trailing space is removed by the trim.
        val newLabelBuilder = StringBuilder()
        for (tag in labelTags) {
            newLabelBuilder.append(tag).append(" ")
        }

        getSuggestProvider().setEditing(false)
        // The cast throws ClassCastException if the pick is not a VehiclePreqSuggestItem.
        getSuggestProvider().nextStep(pick as VehiclePreqSuggestItem, newLabelBuilder.toString().trim { it <= ' ' })

        updateInfo()

        tags = labelTags
    }

    public override fun onSuggestReady(suggestsResult: Any?) {
        super.onSuggestReady(suggestsResult)
        // Scrolls back to the first suggestion, but only while the full view exists.
        if (suggestsRecycler != null) {
            suggestsRecycler!!.layoutManager!!.scrollToPosition(0)
        }
    }

    public override fun onTagSelected(position: Int) {
        // Moves the provider to the tapped step without resetting it, then enters editing mode.
        val isNeedReset =  false
        getSuggestProvider().setStepIndex(position, isNeedReset)

        getSuggestProvider().setEditing(true)
    }

    override fun onTagsRemoved(removed: List<String>) {
        super.onTagsRemoved(removed)
        // The step index is set to the number of removed tags with reset. The info is then
        // refreshed so that the "suggest-picked" actions fill from the current values.
        getSuggestProvider().setStepIndex(removed.size, true)
        updateInfo()
        performActions("suggest-picked", null)
    }

    override fun onValueTextEdited(text: CharSequence?) {
        // Null text leaves the value unchanged.
        if (text != null) {
            value = text.toString()
        }
    }

    override fun createFullView(context: Context, parent: ViewParent?): View {
        val view = super.createFullView(context, parent)
        // The recycler is cached for scrolling in onSuggestReady and cleared in releaseView.
        suggestsRecycler = view.findViewById<RecyclerView>(R.id.recycler)
        return view
    }

    override fun releaseView() {
        super.releaseView()
        suggestsRecycler = null
    }

    override fun writeToParcel(dest: Parcel) {
        super.writeToParcel(dest)
        // In an expanded form with a provider, the live provider snapshot is written; otherwise
        // the stored snapshot, possibly null, is written. fillByParcel reads exactly one
        // parcelable after super, in the same order.
        if (suggestProvider != null) {
            if (form.isExpanded) {
                dest.writeParcelable(getSuggestProvider().snapshot, 0)
            } else {
                dest.writeParcelable(snapshotSuggestProviderRight, 0)
            }
        } else {
            dest.writeParcelable(snapshotSuggestProviderRight, 0)
        }
    }

    override fun fillByParcel(source: Parcel) {
        super.fillByParcel(source)
        val snapshot = source.readParcelable<VehicleSuggestProvider.Snapshot>(VehicleSuggestProvider.Snapshot::class.java.classLoader)
        // A null snapshot keeps the existing one.
        if (snapshot != null) {
            snapshotSuggestProviderRight = snapshot
        }
    }

    override fun mergeWith(otherField: FormField<String>): Boolean {
        val matches = super.mergeWith(otherField)
        if (otherField is SuggestField) {
            // The other field's snapshot is taken only when it delivers its value; the result of
            // super is returned unchanged.
            if (otherField.isDeliverValue) {
                snapshotSuggestProviderRight = otherField.snapshotSuggestProviderRight
            }
        }
        return matches
    }

    /**
     * The cast holds because setSuggestProvider accepts only VehicleSuggestProvider.
     */
    override fun getSuggestProvider(): VehicleSuggestProvider {
        return super.getSuggestProvider() as VehicleSuggestProvider
    }

    override fun setSuggestProvider(provider: SuggestProvider?) {
        if (provider == null) throw NullPointerException()
        if (provider !is VehicleSuggestProvider) throw IllegalArgumentException()

        val providerF = provider as VehicleSuggestProvider

        // The saved snapshot is applied before the provider is attached, so it starts at the
        // restored step. The parent must be a VehicleField, or the cast throws.
        if (snapshotSuggestProviderRight != null) {
            providerF.restoreFromSnapshot(snapshotSuggestProviderRight!!)
        }
        providerF.setAdditionalInfoProvider(parent as VehicleField)
        super.setSuggestProvider(providerF)
    }

    fun restore(properties: VehicleProperties) {
        val first = properties.maker?.name
        val second = properties.model?.name
        val third = properties.year?.name
        val forth = properties.autobox?.name
        val fifth = properties.engine?.name
        val sixth = properties.gearbox?.name

        // Null or empty names are dropped. Example: maker M, model X, year null and the rest empty
        // give tags [M, X] and the value "M X".
        val dirty = listOf(
            first, second, third, forth, fifth, sixth
        ).filter {
            if (it != null && it.isNotEmpty()) {
                return@filter true
            } else {
                return@filter false
            }
        }

        tags = dirty
        val newValue = dirty.joinToString(" ")
        updateValue(newValue)
        val newSuggestProviderRight = VehicleSuggestProvider.Snapshot.from(properties, newValue)
        // Merged without clearing, so existing keys stay unless a snapshot value overwrites them.
        for (item in newSuggestProviderRight.values) {
            additionalSuggestInfo.putAll(item.additionalInfo)
        }

        snapshotSuggestProviderRight = newSuggestProviderRight
    }

    private var snapshotSuggestProviderRight: VehicleSuggestProvider.Snapshot? = null
    private var suggestsRecycler: RecyclerView? = null

    init {
        this.parameterKey = "vehicle_suggest"
        this.isMeaningful = true
        this.isVisible = true
        info.meaningful = true
        info.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        info.suggestProvider = "vehicle_suggest_provider"
        this.isFillBySuggestOnly = true

        // Requests the same eleven keys that initActions later copies through fillSuggestAction.
        val suggestParams: MutableList<AdditionalInfo> = ArrayList()
        suggestParams.add(AdditionalInfo("maker_id", "maker_id"))
        suggestParams.add(AdditionalInfo("maker_name", "maker_name"))
        suggestParams.add(AdditionalInfo("model_id", "model_id"))
        suggestParams.add(AdditionalInfo("model_name", "model_name"))
        suggestParams.add(AdditionalInfo("engine_id", "engine_id"))
        suggestParams.add(AdditionalInfo("engine_name", "engine_name"))
        suggestParams.add(AdditionalInfo("auto_box_id", "auto_box_id"))
        suggestParams.add(AdditionalInfo("auto_box_name", "auto_box_name"))
        suggestParams.add(AdditionalInfo("vehicle_year", "vehicle_year"))
        suggestParams.add(AdditionalInfo("kpp_id", "kpp_id"))
        suggestParams.add(AdditionalInfo("kpp_name", "kpp_name"))
        val suggestInfo = SuggestInfo()

        suggestInfo.additionalInfo = suggestParams
        suggestInfo.isAutoComplete = true
        suggestInfo.additionalKeys = emptyList<String>()

        this.suggestInfo = suggestInfo

        initActions()
    }

    private fun initActions() {
        val actionRegistry = FormActions.condition().then()
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("maker_id", "maker_id"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("maker_name", "maker_name"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("model_id", "model_id"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("model_name", "model_name"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("engine_id", "engine_id"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("engine_name", "engine_name"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("auto_box_id", "auto_box_id"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("auto_box_name", "auto_box_name"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("kpp_id", "kpp_id"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("kpp_name", "kpp_name"))
        actionRegistry.actions.add(ActionFactory.fillSuggestAction("vehicle_year", "vehicle_year"))

        // Binds the actions to this field under "suggest-picked", which onTagsRemoved triggers.
        actionRegistry.owner.bind(this, "suggest-picked")
    }

}

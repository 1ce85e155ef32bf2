/*
 * Drives a six-stage vehicle picker (maker, model, year, then three modification stages) on top of
 * a suggest provider. The stages are linked both ways, and only the one held in currentStep
 * answers queries. Picking an item through nextStep stores it, clears every later stage and moves
 * on. Snapshot captures the chosen items, a step index and the last query so the chain can be
 * parcelled and rebuilt by restoreFromSnapshot, or built from VehicleProperties by Snapshot.from.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import kotlin.math.max
import kotlin.math.min

import ru.talrifen.cards.ApiConfigurator
import androidx.collection.ArrayMap
import ru.talrifen.cards.FormField
import ru.talrifen.cards.SuggestAdapter
import ru.talrifen.cards.SuggestInfo
import ru.talrifen.cards.SuggestProvider
import ru.tinkoff.core.smartfields.fields.DateSmartField
import ru.tinkoff.core.smartfields.fields.SimpleListSmartField
import ru.tinkoff.tcscore.smartfields.api.suggest.preq.PreqSuggestProvider
import ru.tinkoff.tisdk.carreference.model.ModificationsCache
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.network.PostRequestExecutor

class VehicleSuggestProvider(config: ApiConfigurator, requestExecutor: PostRequestExecutor)
    : PreqSuggestProvider(config, requestExecutor) {

    /**
     * When true, performQuery always passes false to the step's query, whatever the query lengths
     * are.
     */
    private var isEditing: Boolean = false
    /**
     * Query text recorded at the last selection; performQuery compares new text against its
     * length, and snapshots save it.
     */
    private var currentQuery: String = ""
    private lateinit var steps: MutableList<BaseVehicleStep>
    internal var currentStep: BaseVehicleStep? = null
        private set

    init {
        // The list order below is the stage order; setNextAndPrevious links the stages and
        // Snapshot values are matched to them by this same order.
        val vehicleGateway = ServiceLocator.instance().vehicleGateway

        this.steps = ArrayList()
        this.steps.add(MakerStep(vehicleGateway, this))
        this.steps.add(ModelStep(vehicleGateway, this))
        this.steps.add(YearStep(vehicleGateway, this))
        val autoBoxStep = ModificationStep(vehicleGateway, this, ModificationStep.Mode.AutoBox)
        val engineStep = ModificationStep(vehicleGateway, this, ModificationStep.Mode.Engine)
        val gearBoxStep = ModificationStep(vehicleGateway, this, ModificationStep.Mode.GearBox)
        this.steps.add(autoBoxStep)
        this.steps.add(engineStep)
        this.steps.add(gearBoxStep)

        setNextAndPrevious()
        // Must follow setNextAndPrevious, since later navigation walks the nextStep and
        // previousStep links from the current step.
        setStep(this.steps[0])

        // The three modification stages share one cache instance.
        val cache = ModificationsCache()
        this.steps
                .filterIsInstance<ModificationStep>()
                .forEach { it.setCache(cache) }
    }

    /**
     * The index is clamped, so 9 selects the last step (5) and -3 selects the first (0). The
     * current step and every later one become NOT_ACTIVE, and are cleared when shouldClear is
     * true; then the current step alone is set to QUERY_IN_PROGRESS, overriding the ACTIVE state
     * set by setStep.
     */
    fun setStepIndex(stepIndex: Int, shouldClear: Boolean) {
        var clampedIndex = stepIndex
        clampedIndex = max(0, clampedIndex)
        clampedIndex = min(this.steps.size - 1, clampedIndex)

        setStep(this.steps[clampedIndex])

        var step: BaseVehicleStep? = this.currentStep
        while (step != null) {
            if (shouldClear) {
                step!!.clearValue()
            }
            step!!.state = StepState.NOT_ACTIVE
            step = step!!.nextStep
        }
        this.currentStep!!.state = StepState.QUERY_IN_PROGRESS
    }

    /**
     * Walks backward from the current step to the first one, merging each chosen item's info.
     * Earlier stages are merged later, so on a key clash the earlier stage's value wins. Stages
     * after the current one are left out.
     */
    internal val additionalInfo: Map<String, String>
        get() {
            val map = HashMap<String, String>()

            var step: BaseVehicleStep? = this.currentStep
            while (step != null) {
                if (step!!.value != null) {
                    map.putAll(step.value!!.additionalInfo)
                }
                step = step!!.previousStep
            }
            return map
        }

    fun setEditing(isEditing: Boolean) {
        this.isEditing = isEditing
    }

    // Index of the current step advanced by the number of consecutive filled steps starting from it
    private val lastActiveStepIndex: Int
        get() {
            // Example: current index 2, with steps 2 and 3 filled and step 4 empty, gives 4. If
            // every step from 0 is filled, the count reaches 6 and is capped to 5. If the current
            // step is not in the list, the result is 0.
            var lastActiveIndex = this.steps.indexOf(this.currentStep)
            if (lastActiveIndex >= 0) {
                var step: BaseVehicleStep? = this.currentStep
                while (step != null && step.value != null) {
                    lastActiveIndex++
                    step = step.nextStep
                }
                return min(lastActiveIndex, this.steps.size - 1)
            }
            return 0
        }

    internal fun getCurrentStepIndex(): Int {
        return this.steps.indexOf(this.currentStep)
    }

    internal val snapshot: Snapshot
        get() {
            // Empty steps are skipped, so a gap in the chain shifts later values to lower
            // positions in the list.
            var listSelectedElements: MutableList<VehiclePreqSuggestItem> = ArrayList()
            for (step in this.steps) {
                if (step.value != null) {
                    listSelectedElements.add(step.value!!)
                }
            }
            return Snapshot(lastActiveStepIndex, listSelectedElements, this.currentQuery)
        }

    private fun setNextAndPrevious() {
        for (i in 0..this.steps.size - 1) {
            val currentStep = this.steps[i]
            if (i == 0) {
                currentStep.previousStep = null
            } else {
                currentStep.previousStep = this.steps[i - 1]
            }
            if (i == this.steps.size - 1) {
                currentStep.nextStep = null
            } else {
                currentStep.nextStep = this.steps[i + 1]
            }
        }
    }

    /**
     * Only demotes the previous step; the states of other steps are left as they are.
     */
    private fun setStep(vehicleSuggestProviderStep: BaseVehicleStep) {
        if (this.currentStep != null) {
            this.currentStep!!.state = StepState.NOT_ACTIVE
        }

        this.currentStep = vehicleSuggestProviderStep
        this.currentStep!!.state = StepState.ACTIVE
    }

    internal fun setAdditionalInfoProvider(vehicleField: VehicleField) {
        for (step in this.steps) {
            step.vehicleField = vehicleField
        }
    }

    /**
     * Requires a current step. On the last stage there is no next step, so the provider stays
     * there with NOT_ACTIVE, and performQuery then returns an empty list.
     */
    internal fun nextStep(element: VehiclePreqSuggestItem, query: String) {
        this.currentStep!!.setValue(element)
        this.currentQuery = query

        this.clearNext()

        val step = this.currentStep!!.nextStep
        if (step != null) {
            setStep(step)
            this.currentStep!!.state = StepState.QUERY_IN_PROGRESS
        } else {
            this.currentStep!!.state = StepState.NOT_ACTIVE
        }
    }

    /**
     * The current step keeps its value; only the stages after it are cleared and deactivated.
     */
    internal fun clearNext() {
        var step: BaseVehicleStep? = this.currentStep!!.nextStep
        while (step != null) {
            step.clearValue()
            step.state = StepState.NOT_ACTIVE
            step = step.nextStep
        }
    }

    override fun performQuery(query: SuggestProvider.Query): Any {
        if (this.currentStep!!.state == StepState.NOT_ACTIVE) {
            return ArrayList<BaseVehicleStep>()
        }

        val queryText = query.text
        // The flag is true only when the text did not get shorter than the stored query and the
        // user is not editing. With stored "bm", typing "bmw" passes true and "b" passes false.
        return if (this.currentQuery.length <= queryText.length && !isEditing) {
            this.currentStep!!.performQuery(query, true)
        } else {
            this.currentStep!!.performQuery(query, false)
        }
    }

    /**
     * A missing or invalid requestInfo yields an empty map. Parameters with a null type or an
     * unknown type are skipped.
     */
    override fun collectRequestParameters(formField: FormField<*>, suggestInfo: SuggestInfo): Map<String, String> {
        val requestInfo = suggestInfo.requestInfo
        if (requestInfo != null) {
            if (!requestInfo.isValid()) {
                return ArrayMap<String, String>()
            } else {
                val arrayMap = ArrayMap<String, String>()
                for (parameterInfo in requestInfo.parameters) {
                    val type = parameterInfo.type
                    if (type != null) {
                        when (type) {
                            "preset" -> arrayMap.put(parameterInfo.name, parameterInfo.value)
                            "field" -> {
                                // Only a "field" parameter needs the form, so an unattached field
                                // fails only when such a parameter is present.
                                val formBuilder = (if (formField.isAttachedToForm) formField.form else null)
                                        ?: throw IllegalStateException("SmartField is not attached to a form")

                                // The parameter value is the id of the other field whose value is
                                // sent.
                                val metaFormField = formBuilder.findFieldById(0, parameterInfo.value)
                                if (metaFormField != null) {
                                    val value = when (metaFormField) {
                                        is DateSmartField -> metaFormField.value?.time?.toString()
                                        is SimpleListSmartField -> {
                                            // A non-null parameterValue takes priority over the
                                            // displayed text.
                                            if (metaFormField.parameterValue != null) metaFormField.parameterValue.toString() else metaFormField.stringValue
                                        }
                                        else -> metaFormField.stringValue
                                    }
                                    // Fields with no value add no entry, so the key is absent
                                    // rather than empty.
                                    if (value != null) {
                                        arrayMap.put(parameterInfo.name, value)
                                    }
                                }
                            }
                        }
                    }
                }

                return arrayMap
            }
        } else {
            return ArrayMap<String, String>()
        }
    }

    /**
     * Values are assigned to steps by position, so the list must follow stage order.
     * snapshot.currentStep must lie in 0..5, or the list lookup throws. The step loop sets every
     * state first, so the old current step needs no separate reset.
     */
    internal fun restoreFromSnapshot(snapshot: Snapshot) {
        for (i in this.steps.indices) {
            val step = this.steps[i]
            if (i < snapshot.values.size) {
                step.setValue(snapshot.values[i])
            } else {
                step.clearValue()
            }

            step.state = StepState.NOT_ACTIVE
        }

        this.currentQuery = snapshot.currentQuery
        val currentStep = this.steps[snapshot.currentStep]
        // Example: with maker, model and year restored, Snapshot.from gives index 3, so the empty
        // autobox stage becomes ACTIVE. With all six stages filled, index 5 points at the filled
        // gearbox stage, which stays NOT_ACTIVE.
        if (currentStep.value != null) {
            currentStep.state = StepState.NOT_ACTIVE
        } else {
            currentStep.state = StepState.ACTIVE
        }
        this.currentStep = currentStep
    }

    fun getKeySuggest(): String {
        return "suggestion"
    }

    fun getDelay(): Long {
        return 0
    }

    override fun createAdapter(context: Context, callback: SuggestAdapter.Callback): SuggestAdapter<*> {
        return VehicleSuggestAdapter(callback)
    }

    class Snapshot(val currentStep: Int, val values: List<VehiclePreqSuggestItem>, val currentQuery: String) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here must match the reading order in the Parcel constructor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(this.currentStep)
            dest.writeList(this.values)
            dest.writeString(this.currentQuery)
        }

        // Reads in the same order as writeToParcel: step, values, query
        constructor(`in`: Parcel) : this(
                `in`.readInt(),
                ArrayList<VehiclePreqSuggestItem>().also { `in`.readList(it, BaseVehicleStep::class.java.classLoader) },
                `in`.readString()!!)

        ///////////////////////////////////////////////////////////////////////////////////
        //  Companion
        ///////////////////////////////////////////////////////////////////////////////////
        companion object {

            // Android looks up this static field to recreate a Snapshot from a Parcel; @JvmField
            // exposes it as a plain Java field.
            @JvmField
            val CREATOR: Parcelable.Creator<Snapshot> = object : Parcelable.Creator<Snapshot> {
                override fun createFromParcel(source: Parcel): Snapshot {
                    return Snapshot(source)
                }

                override fun newArray(size: Int): Array<Snapshot?> {
                    return arrayOfNulls(size)
                }
            }

            // Adds an item only for each property that is present, keeping stage order. The maker
            // item is built the same way as convertProperty builds the others.
            fun from(vehicle: VehicleProperties, query: String): Snapshot {
                val source = ArrayList<VehiclePreqSuggestItem>()

                val maker = vehicle.maker
                if (maker != null) {
                    val makerSuggestItem = VehiclePreqSuggestItem.of(maker.name)
                    makerSuggestItem.params.put("Maker", maker)
                    makerSuggestItem.additionalInfo.put("maker_name", maker.name)
                    makerSuggestItem.additionalInfo.put("maker_id", maker.id)
                    source.add(makerSuggestItem)
                }

                val model = vehicle.model
                if (model != null) {
                    val property = convertProperty(model, "Model", "model_id", "model_name")
                    source.add(property)
                }

                val year = vehicle.year
                if (year != null) {
                    val property = convertProperty(year, "Year", "vehicle_year", "vehicle_year")
                    source.add(property)
                }

                val autoBox = vehicle.autobox
                if (autoBox != null) {
                    val property = convertProperty(autoBox, "Autobox", "auto_box_id", "auto_box_name")
                    source.add(property)
                }

                val engine = vehicle.engine
                if (engine != null) {
                    val property = convertProperty(engine, "Engine", "engine_id", "engine_name")
                    source.add(property)
                }

                val gearBox = vehicle.gearbox
                if (gearBox != null) {
                    val property = convertProperty(gearBox, "Gearbox", "kpp_id", "kpp_name")
                    source.add(property)
                }

                // Points at the first unfilled stage. Example: three properties give index 3. The
                // cap at 5 keeps all six filled within the step list.
                val index = Math.min(source.size, 5)
                return Snapshot(index, source, query)
            }

            // The property is stored under key in params, and its name and id go into
            // additionalInfo under keyName and keyId. For year both keys are "vehicle_year", so
            // the id, written second, replaces the name.
            private fun convertProperty(property: VehicleProperty, key: String, keyId: String, keyName: String): VehiclePreqSuggestItem {
                val item = VehiclePreqSuggestItem.of(property.name)
                item.params.put(key, property)
                item.additionalInfo.put(keyName, property.name)
                item.additionalInfo.put(keyId, property.id)
                return item
            }

            // Matches the six steps the provider builds in its constructor.
            const val STEPS_COUNT = 6
        }
    }

    companion object {
        const val IDENTIFIER = "vehicle_suggest_provider"
    }
}

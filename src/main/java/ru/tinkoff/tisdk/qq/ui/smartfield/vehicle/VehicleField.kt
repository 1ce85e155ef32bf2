/*
 * Groups a vehicle choice into one composite smart field: a visible suggest subfield plus eleven
 * hidden string subfields, one each for the id and name of maker, model, engine, automatic box and
 * kpp, and one for the year. initFields has to run first, because it sets this field's own options
 * and adds all the subfields. setVehicle then writes every property into its hidden subfield and
 * passes the whole vehicle to the suggest subfield, and getVehicle reads the same keys back to
 * rebuild a VehicleProperties.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield.vehicle

import android.content.Context
import ru.tinkoff.core.smartfields.fields.StringSmartField
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.carreference.model.Autobox
import ru.tinkoff.tisdk.carreference.model.Engine
import ru.tinkoff.tisdk.carreference.model.Gearbox
import ru.tinkoff.tisdk.carreference.model.Maker
import ru.tinkoff.tisdk.carreference.model.Model
import ru.tinkoff.tisdk.carreference.model.VehicleProperties
import ru.tinkoff.tisdk.carreference.model.VehicleProperty
import ru.tinkoff.tisdk.carreference.model.Year
import ru.tinkoff.tisdk.common.ext.getFieldById
import ru.tinkoff.tisdk.common.ext.getStringFieldParameterValue
import ru.tinkoff.tisdk.common.ext.updateStringFieldValue

class VehicleField() : PreqStringSmartField() {

    // Hidden field that only stores one vehicle property value
    private fun addBackingField(key: String) {
        // The key given here is the only link to getVehicle and setVehicle, so it must match their
        // string keys exactly.
        val field = StringSmartField().apply {
            parameterKey = key
            isMeaningful = false
            isVisible = false
        }
        field.info.isBackingField = true
        this.addField(field)
    }

    val suggestField: SuggestField get() = getFieldById("vehicle_suggest")

    fun getVehicle(): VehicleProperties {
        // Any of these reads may be null, for example when nothing has been stored yet or
        // setVehicle was given a vehicle without that property.
        val makerId = getStringFieldParameterValue("maker_id")
        val makerName = getStringFieldParameterValue("maker_name")
        val modelId = getStringFieldParameterValue("model_id")
        val modelName = getStringFieldParameterValue("model_name")
        val engineId = getStringFieldParameterValue("engine_id")
        val engineName = getStringFieldParameterValue("engine_name")
        val autoBoxId = getStringFieldParameterValue("auto_box_id")
        val autoBoxName = getStringFieldParameterValue("auto_box_name")
        val kppId = getStringFieldParameterValue("kpp_id")
        val kppName = getStringFieldParameterValue("kpp_name")
        // A stored year that is not a whole number, such as "20x1", turns into null here, so the
        // result has no Year.
        val year = getStringFieldParameterValue("vehicle_year")?.toIntOrNull()

        // Each property is rebuilt only when both its id and its name are present, so an id
        // without a name gives null. The constructors take the name first and the id second.
        val maker = if (makerId != null && makerName != null) Maker(makerName, makerId) else null
        val model = if (modelId != null && modelName != null) Model(modelName, modelId) else null
        val autobox = if (autoBoxId != null && autoBoxName != null) Autobox(autoBoxName, autoBoxId) else null
        val engine = if (engineId != null && engineName != null) Engine(engineName, engineId) else null
        val kpp = if (kppId != null && kppName != null) Gearbox(kppName, kppId) else null

        return VehicleProperties(maker, model, year?.let { Year(it) }, autobox, engine, kpp)
    }

    fun setVehicle(vehicle: VehicleProperties) {
        updateStringFieldValue("maker_id", vehicle.maker?.id)
        updateStringFieldValue("maker_name", vehicle.maker?.name)
        updateStringFieldValue("model_id", vehicle.model?.id)
        updateStringFieldValue("model_name", vehicle.model?.name)
        updateStringFieldValue("engine_id", vehicle.engine?.id)
        updateStringFieldValue("engine_name", vehicle.engine?.name)
        updateStringFieldValue("auto_box_id", vehicle.autobox?.id)
        updateStringFieldValue("auto_box_name", vehicle.autobox?.name)
        updateStringFieldValue("kpp_id", vehicle.gearbox?.id)
        updateStringFieldValue("kpp_name", vehicle.gearbox?.name)
        // The year is stored as the Year's id string and is read back in getVehicle through
        // toIntOrNull.
        updateStringFieldValue("vehicle_year", vehicle.year?.id)

        // The suggest subfield gets the whole vehicle only after all hidden subfields have been
        // updated.
        suggestField.restore(vehicle)

    }

    fun initFields(context: Context) {
        parameterKey = "vehicle"
        title = context.getString(R.string.tisdk_vehicle)
        isMeaningful = false
        isSplitParameterValues = true
        isShortValueMultiline = true

        // This is the subfield that the suggestField getter looks up by id.
        val field = SuggestField().apply {
            title = context.getString(R.string.tisdk_vehicle)
        }
        this.addField(field)

        // These keys are the same ones getVehicle reads and setVehicle writes, and each key is
        // added once.
        addBackingField("maker_id")
        addBackingField("maker_name")
        addBackingField("model_id")
        addBackingField("model_name")
        addBackingField("engine_id")
        addBackingField("engine_name")
        addBackingField("auto_box_id")
        addBackingField("auto_box_name")
        addBackingField("kpp_id")
        addBackingField("kpp_name")
        addBackingField("vehicle_year")
    }
}

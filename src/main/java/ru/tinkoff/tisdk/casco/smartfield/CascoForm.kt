/*
 * Assembles a smart form with four rows (vehicle, region of use, phone and full name) and converts
 * between their values and CascoData. The constructor configures the form and then builds and adds
 * each row in that order. The region row is a container that holds one visible suggest-driven
 * field and six hidden fields, which picked suggestions fill through actions bound in
 * supplyActionsForRegion. getCascoData reads fields by their parameter keys, and setData writes
 * the same keys back, so those keys must stay identical across the build methods and both
 * accessors.
 */
package ru.tinkoff.tisdk.casco.smartfield

import android.content.Context
import ru.talrifen.cards.FieldValidator
import ru.talrifen.cards.FieldsPresence
import ru.talrifen.cards.FormActions
import ru.talrifen.cards.FormField
import ru.talrifen.cards.FormSettings
import ru.talrifen.cards.FieldFactory as SmartFieldFactory
import ru.talrifen.cards.Form as SmartForm
import ru.talrifen.cards.SuggestInfo
import ru.talrifen.cards.SuggestItem
import ru.tinkoff.core.smartfields.fields.StringSmartField
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.Vehicle
import ru.tinkoff.tisdk.address.Address
import ru.tinkoff.tisdk.casco.CascoContact
import ru.tinkoff.tisdk.casco.CascoData
import ru.tinkoff.tisdk.common.ext.getFieldById
import ru.tinkoff.tisdk.common.ext.getStringFieldById
import ru.tinkoff.tisdk.common.ext.getStringFieldParameterValue
import ru.tinkoff.tisdk.common.ext.updateStringFieldValue
import ru.tinkoff.tisdk.common.ui.smartfield.OrNotEmptyValidator
import ru.tinkoff.tisdk.common.ui.smartfield.OtherNotEmptyValidator
import ru.tinkoff.tisdk.common.ui.smartfield.SmartFormUtils
import ru.tinkoff.tisdk.common.ui.smartfield.action.ActionFactory
import ru.tinkoff.tisdk.common.ui.smartfield.field.FioField
import ru.tinkoff.tisdk.common.ui.view.LayoutToken
import ru.tinkoff.tisdk.qq.ui.smartfield.PhoneExtractor
import ru.tinkoff.tisdk.qq.ui.smartfield.PhoneValidator
import ru.tinkoff.tisdk.qq.ui.smartfield.vehicle.VehicleField
import ru.tinkoff.tisdk.qq.ui.smartfield.vehicle.VehicleValidator
import ru.tinkoff.tisdk.subject.Phone

/**
 * Форма заполнения КАСКО.
 */
class CascoForm(
    context: Context,
    fieldSupplements: FormSettings,
    smartFieldFactory: SmartFieldFactory,
    tokenMap: Map<String, LayoutToken>
) : SmartForm(smartFieldFactory) {

    init {
        this.context = context
        setFieldSupplements(fieldSupplements)
        setFieldsPresenceExpanded(FieldValidator())
        setFieldsPresenceCollapsed(FieldsPresence.Collapsed())
        addRow(tokenMap, buildVehicleField(), isMeaningful = true)
        addRow(tokenMap, buildRegionField(), isMeaningful = false)
        addRow(tokenMap, buildPhoneField(), isMeaningful = false)
        addRow(tokenMap, buildFioField(), isMeaningful = false)
    }

    /**
     * Passes tokenMap through unchanged to SmartFormUtils.addRowToForm. Rows are appended in the
     * order these calls run in init.
     */
    private fun addRow(
        tokenMap: Map<String, LayoutToken>,
        smartField: FormField<*>,
        isMeaningful: Boolean
    ) {
        SmartFormUtils.addRowToForm(this, tokenMap, smartField, isMeaningful)
    }

    private fun buildFioField(): StringSmartField {
        return FioField().apply {
            parameterKey = "fio"
            isMeaningful = true
            isVisible = true
            setTitle(this@CascoForm.context.getString(R.string.tisdk_subject_fio_title))
            setPlaceholder(this@CascoForm.context.getString(R.string.tisdk_subject_fio_placeholder))
            fillBySuggestStrategy = 1
            // The chain wraps a single SuggestItem keyed gender in a list, puts it into a new
            // SuggestInfo, enables it and assigns the result to suggestInfo.
            SuggestItem("gender", "gender")
                .let { arrayListOf(it) }
                .let { SuggestInfo().also { ft -> ft.items = it } }
                .apply { enabled = true }
                .let { suggestInfo = it }
            info.apply {
                isExcluded = true
            }
        }
    }

    private fun buildPhoneField(): FormField<*> {
        return PreqStringSmartField().apply {
            parameterKey = "phone"
            description = this@CascoForm.context.getString(R.string.tisdk_phone_desc)
            isMeaningful = true
            isVisible = true
            info.apply {
                isExcluded = true
            }
            info.apply {
                flags = 3
            }
            title = this@CascoForm.context.getString(R.string.tisdk_casco_phone)
            valueExtractor = PhoneExtractor()
            // The mask type and rawMask are set together, and PHONE_MASK keeps the fixed +7 prefix
            // in front of ten underscore positions.
            info.apply {
                maskType = "phoneByMask"
                mask.rawMask = PHONE_MASK
                mask.isTerminated = true
            }
            addValidator(PhoneValidator())
        }
    }

    private fun buildRegionField(): FormField<*> {// поле в котором грузятся строки с регионов, городов и тд
        // This outer field is the one actually returned as the row. It has no meaning of its own
        // and only groups the visible region field with the six hidden fields added below.
        val vehicleUseRegion = StringSmartField().apply {
            title = this@CascoForm.context.getString(R.string.tisdk_casco_region)
            parameterKey = "vehicle_use_region_container"
            isMeaningful = false
            setSplitParameterValues(true)
            setShortValueMultiline(true)
        }

        // The visible field is fully configured inside apply and only then added to the container
        // by the trailing let.
        PreqStringSmartField().apply {
            parameterKey = "vehicle_use_region"
            isMeaningful = true
            isVisible = true
            // All three validators name keys of the hidden sibling fields. For example,
            // OrNotEmptyValidator("settlement", "city") refers to two of the six hidden keys
            // created further down.
            addValidator(OtherNotEmptyValidator("region_kladr"))
            addValidator(OrNotEmptyValidator("settlement", "city"))
            addValidator(OrNotEmptyValidator("settlement_kladr", "city_kladr"))
            info.apply {
                isExcluded = true
            }

            // Actions are bound to this field before it is added to the container. They target the
            // hidden fields by key, so those fields only need to exist by the time the form runs.
            supplyActionsForRegion(this)
            title = this@CascoForm.context.getString(R.string.tisdk_casco_region)

            // These are the keys the suggestion carries. Three of them end in _kladr_id, while the
            // matching hidden fields are named *_kladr; the mapping between the two is set up in
            // supplyActionsForRegion.
            arrayListOf(
                SuggestItem("city_kladr_id", "city_kladr_id"),
                SuggestItem("region_kladr_id", "region_kladr_id"),
                SuggestItem("city", "city"),
                SuggestItem("settlement", "settlement"),
                SuggestItem("settlement_kladr_id", "settlement_kladr_id"),
                SuggestItem("region", "region")
            ).let { SuggestInfo().also { ft -> ft.items = it } }
                .apply { enabled = true }
                .let { suggestInfo = it }
            fillBySuggestStrategy = 1
            info.apply {
                flags = 16385
            }
            info.suggestProvider = "qq_address"
        }.let { vehicleUseRegion.addField(it) }

        // The six keys here must match the keys read in getCascoData and written in setData. Each
        // field is hidden and not meaningful, so it only carries data.
        listOf(
            "region",
            "city",
            "settlement",
            "settlement_kladr",
            "region_kladr",
            "city_kladr"
        ).map {
            StringSmartField().apply {
                parameterKey = it
                isMeaningful = false
                isVisible = false
                info.apply {
                    isExcluded = true
                }
            }
        }.forEach {
            vehicleUseRegion.addField(it)
        }

        return vehicleUseRegion
    }

    private fun buildVehicleField(): FormField<*> {
        // поле, состоящее из всех полей для заполнения ТС
        return VehicleField().apply {
            initFields(this@CascoForm.context)
            addValidator(VehicleValidator())
        }
    }

    private fun supplyActionsForRegion(region: FormField<*>) {

        // Each action pairs a hidden field key with a suggestion key. For example, a picked
        // suggestion's settlement_kladr_id goes into settlement_kladr. The whole group is bound to
        // the suggest-picked event of the region field.
        FormActions.condition().then().apply {
            ActionFactory.fillSuggestAction("region", "region")
                .let { actions.add(it) }
            ActionFactory.fillSuggestAction("city", "city")
                .let { actions.add(it) }
            ActionFactory.fillSuggestAction("settlement", "settlement")
                .let { actions.add(it) }
            ActionFactory.fillSuggestAction("settlement_kladr", "settlement_kladr_id")
                .let { actions.add(it) }
            ActionFactory.fillSuggestAction("region_kladr", "region_kladr_id")
                .let { actions.add(it) }
            ActionFactory.fillSuggestAction("city_kladr", "city_kladr_id")
                .let { actions.add(it) }
            owner.bind(region, "suggest-picked")
        }

        // A separate condition is bound to value-changed, so editing the region text runs the
        // vehicle_suggest actions independently of the suggest-picked group.
        FormActions.condition().then().apply {
            ActionFactory.performOtherActions("vehicle_suggest").let {
                actions.add(it)
            }
            owner.bind(region, "value-changed")
        }

    }

    /**
     * Собирает [CascoData] из значений полей формы.
     */
    fun getCascoData(): CascoData {
        // Phone is the only value read through collectedParameterValue rather than
        // getStringFieldParameterValue. If it is null, ?.toString() keeps it null and Phone
        // receives that null as is.
        val contact = getStringFieldById("phone").collectedParameterValue
            ?.toString()
            .let { Phone(it) }
            .let {
                CascoContact(
                    phone = it,
                    fio = getStringFieldParameterValue("fio")
                )
            }

        // The address text comes from the visible region field, while the other five values come
        // from hidden fields filled by suggestions or by setData.
        val region = getStringFieldParameterValue("vehicle_use_region")
        val city = getStringFieldParameterValue("city")
        val populatedCenter = getStringFieldParameterValue("settlement")
        val populatedCenterKladr = getStringFieldParameterValue("settlement_kladr")
        val regionKladr = getStringFieldParameterValue("region_kladr")
        val cityKladr = getStringFieldParameterValue("city_kladr")

        val fullAddress = Address(
            address = region,
            regionKladr = regionKladr,
            cityKladr = cityKladr,
            city = city,
            populatedCenter = populatedCenter,
            populatedCenterKladr = populatedCenterKladr
        )

        // The cast assumes the field with id vehicle is a VehicleField; a field of any other type
        // makes it throw ClassCastException.
        val vehicleField = getFieldById("vehicle") as VehicleField

        return Vehicle(vehicleField.getVehicle()).let {
            CascoData(
                city = fullAddress,
                vehicle = it,
                contact = contact
            )
        }
    }

    /**
     * Подставляет значения из [CascoData] в соответствующие поля в форме.
     */
    fun setData(data: CascoData) {

        // When data.city is null, each of the six updates below receives null.
        updateStringFieldValue(
            "vehicle_use_region",
            data.city?.address
        )
        updateStringFieldValue(
            "city",
            data.city?.city
        )
        updateStringFieldValue(
            "settlement",
            data.city?.populatedCenter
        )
        // Fills "settlement_kladr" from populatedCenterKladr, so this field round-trips with
        // getCascoData, which reads it into populatedCenterKladr.
        updateStringFieldValue(
            "settlement_kladr",
            data.city?.populatedCenterKladr
        )
        updateStringFieldValue(
            "region_kladr",
            data.city?.regionKladr
        )
        updateStringFieldValue(
            "city_kladr",
            data.city?.cityKladr
        )
        // The container is refreshed only after all of its child fields have been updated, so its
        // short view is rebuilt from the new values.
        getStringFieldById("vehicle_use_region_container").updateShortView(true)

        // The vehicle field is left untouched when data.vehicle is null.
        data.vehicle?.let {
            (getFieldById("vehicle") as VehicleField).also { vehicleField ->
                vehicleField.setVehicle(it.properties)
                vehicleField.updateShortView(true)
            }
        }

        // The name is restored through FioField.restoreFio rather than a plain string update, and
        // only when a name is present.
        data.contact?.getFio()?.also {
            (getFieldById("fio") as FioField).apply {
                restoreFio(it)
                updateShortView(true)
            }
        }

        // Unlike the name, the phone field is always written, so a null contact or phone clears it
        // to null.
        updateStringFieldValue(
            "phone",
            data.contact?.phone?.value
        )

    }

    companion object {

        /**
         * The ten underscores are the positions left after the fixed +7 country prefix.
         */
        const val PHONE_MASK = "+7 (___) ___-__-__"
    }


}

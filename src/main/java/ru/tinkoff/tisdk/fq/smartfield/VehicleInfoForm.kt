/*
 * Builds and drives a vehicle-details form with a license plate, a choice between STS and PTS
 * documents, an optional STS scan button, a VIN, a document series number and an issue date, each
 * with its validators and change actions. The plate's action enables or disables the STS choice.
 * Choosing a type runs TypeDocumentChange, which retitles, shows and unlocks the later fields and
 * refills them from per-type caches held on the form. SeriesNumberChange and IssuedDateChange
 * write each edit back into the cache of the selected type. Actions and validators are Parcelable,
 * hold no reference to the form, and reach it through the shared FORM_ID. The caches travel
 * through writeToParcel, the Parcel constructor and updateFormWith, while restoreForm and
 * getVehicleDocument convert between the form and a VehicleDocument.
 */
package ru.tinkoff.tisdk.fq.smartfield

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import java.util.UUID
import ru.talrifen.cards.FieldAction
import ru.talrifen.cards.FieldValidator
import ru.talrifen.cards.FieldsPresence
import ru.talrifen.cards.FormActions
import ru.talrifen.cards.FormField
import ru.talrifen.cards.FormSettings
import ru.talrifen.cards.ValueInserter
import ru.talrifen.cards.FieldFactory as SmartFieldFactory
import ru.talrifen.cards.Form as SmartForm
import ru.tinkoff.core.smartfields.fields.DateSmartField
import ru.tinkoff.core.smartfields.fields.StringSmartField
import ru.tinkoff.tcscore.smartfields.api.fields.InputServiceSmartField
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ext.getFieldById
import ru.tinkoff.tisdk.common.ext.getStringFieldById
import ru.tinkoff.tisdk.common.ext.getStringFieldParameterValue
import ru.tinkoff.tisdk.common.ext.updateStringFieldValue
import ru.tinkoff.tisdk.common.ui.smartfield.SmartFormUtils
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField
import ru.tinkoff.tisdk.common.ui.view.LayoutToken
import ru.tinkoff.tisdk.common.util.UiUtils
import ru.tinkoff.tisdk.fq.smartfield.vehicle.TypeDocumentVehicleField
import ru.tinkoff.tisdk.utils.isEmpty
import ru.tinkoff.tisdk.vehicle.VehicleDocument

/**
 * Every instance carries FORM_ID as its uuid, and every action in this file finds the form with
 * findFormByUuid(FORM_ID) and casts the result to VehicleInfoForm.
 */
class VehicleInfoForm : SmartForm {

    /**
     * Identifier of the vehicle-certificate input service, or null when the scan factory reports
     * no service info. It must be set before the VIN and series-number fields are built, because
     * both copy it into info.inputServiceId.
     */
    var vehicleInputServiceId: String? = null
    /**
     * Per-type caches of the series number last entered while STS or PTS was selected, so
     * switching type refills the field with that type's own value.
     */
    var seriesNumberSts: String? = null
    /**
     * Issue times in epoch milliseconds, with 0 meaning none. TypeDocumentChange treats only
     * values above 0 as a stored date and clears the field otherwise.
     */
    var issuedSts: Long = 0
    var seriesNumberPts: String? = null
    var issuedPts: Long = 0

    /**
     * Rows are added in display order. The scan row is added only when the scan factory is
     * enabled, the same check appendActionsForTypeDocumentField uses before adding rules that
     * refer to "sts_stab".
     */
    constructor(context: Context,
                fieldSupplements: FormSettings,
                smartFieldFactory: SmartFieldFactory,
                tokenMap: Map<String, LayoutToken>)
            : super(smartFieldFactory) {
        // The uuid must be FORM_ID, or findFormByUuid in the actions cannot reach this form.
        setUuid(FORM_ID)

        setFieldsPresenceExpanded(FieldValidator())
        setFieldsPresenceCollapsed(FieldsPresence.Collapsed())

        setContext(context)
        setFieldSupplements(fieldSupplements)

        // Read before any field is built, because buildVinField and buildSeriesNumberField consult
        // vehicleInputServiceId. Moving this below the addRow calls would leave both fields
        // without an input service.
        val info = ServiceLocator.instance().scanFactory.insuranceInputServiceInfo()
        if (info != null) {
            vehicleInputServiceId = info.vehicleCertificateInfo.identifier
        }

        // Only the plate row is added expanded; every other row uses addRow's default of false.
        addRow(tokenMap, buildLicensePlateField(), true)
        addRow(tokenMap, buildTypeDocumentField())
        if (ServiceLocator.instance().scanFactory.isEnabled()) {
            addRow(tokenMap, buildScanField())
        }
        addRow(tokenMap, buildVinField())
        addRow(tokenMap, buildSeriesNumberField())
        addRow(tokenMap, buildIssuedDateDocumentField())
    }

    /**
     * Delegates to SmartFormUtils, passing the layout tokens given to the constructor.
     */
    private fun addRow(map: Map<String, LayoutToken>, fb: FormField<*>, expanded: Boolean = false) {
        SmartFormUtils.addRowToForm(this, map, fb, expanded)
    }

    /**
     * Wraps IssuedDateChange in a rule whose builder gets no `when` clause, unlike the sts_stab
     * rules, and binds it to the issued-date field's value-changed event.
     */
    private fun appendActionsForIssuedDateField(issuedDateField: DateSmartField) {
        val actions = FormActions
                .condition()
                .then()

        val change = IssuedDateChange()
        actions.actions.add(change)
        actions.owner.bind(issuedDateField, "value-changed")
    }

    /**
     * Attached directly with addAction, so each plate edit re-evaluates whether STS can be picked.
     */
    private fun appendActionsForLicensePlateField(fb: FormField<*>) {
        fb.addAction(LicensePlateChange(), "value-changed")
    }

    /**
     * Keeps the selected type's cached series number in step with each edit of this field.
     */
    private fun appendActionsForSeriesNumberField(fb: FormField<String>) {
        fb.addAction(SeriesNumberChange(), "value-changed")
    }

    /**
     * Binds TypeDocumentChange to the type field's value-changed event through the same
     * unconditioned rule shape as the issued-date action.
     */
    private fun appendActionsForTypeDocumentField(field: TypeDocumentVehicleField) {
        val actions = FormActions
                .condition()
                .then()

        val change = TypeDocumentChange()
        actions.actions.add(change)
        actions.owner.bind(field, "value-changed")

        // Two opposite rules toggle the "sts_stab" scan field by the value of
        // "type_of_document_ts": STS ("1", whose scanner TypeDocumentChange starts) shows it and
        // PTS ("0") hides it. They are only registered when scanning is enabled, which matches
        // when the scan row exists.
        if (ServiceLocator.instance().scanFactory.isEnabled()) {
            val stsStabVisibleBuilder = FormActions.condition()
            stsStabVisibleBuilder.`when`("type_of_document_ts", "1")
            val stsStabVisibleRule = stsStabVisibleBuilder.then()
            stsStabVisibleRule.setHidden(setOf("sts_stab"), false)
            stsStabVisibleRule.owner.bind(field, "value-changed")

            val stsStabInvisibleBuilder = FormActions.condition()
            stsStabInvisibleBuilder.`when`("type_of_document_ts", "0")
            val stsStabInvisibleRule = stsStabInvisibleBuilder.then()
            stsStabInvisibleRule.setHidden(setOf("sts_stab"), true)
            stsStabInvisibleRule.owner.bind(field, "value-changed")
        }
    }

    /**
     * Starts hidden and read-only, with an empty argument in its title and description formats.
     * TypeDocumentChange later fills those formats with the document's short title and makes the
     * field visible and editable.
     */
    private fun buildIssuedDateDocumentField(): FormField<*> {
        val field = InsuranceDateSmartField()
        field.setParameterKey("issued_date_document")
        field.setMeaningful(true)
        field.isVisible = false
        field.isEditable = false
        field.setTitle(context.getString(R.string.tisdk_issued_vehicle_document_title_format, ""))
        field.placeholder = context.getString(R.string.tisdk_issued_vehicle_document_placeholder)
        field.description = context.getString(R.string.tisdk_issued_vehicle_document_description_format, "")

        field.info.required = true
        field.info.inputType = 3
        field.info.maskType = "date"
        field.info.mask.setRawMask(context.getString(R.string.tisdk_issued_vehicle_document_mask))
        field.info.mask.setTerminated(true)

        // The issue date gets both the cache-updating action and IssueDateValidator. The
        // validator's vehicleYear stays 0 until setQuickQuoteData is called.
        appendActionsForIssuedDateField(field)
        field.addValidator(IssueDateValidator())
        return field
    }

    /**
     * The plate and type fields are the only ones visible from the start. The plate is the only
     * field whose action enables a document type, and its value is checked by
     * LicensePlateValidator together with the selected type.
     */
    private fun buildLicensePlateField(): FormField<*> {
        val fb: FormField<String> = PreqStringSmartField()
        fb.setParameterKey("license_plate")
        fb.setMeaningful(true)
        fb.isVisible = true
        fb.setTitle(context.getString(R.string.tisdk_license_plate_title))
        fb.placeholder = context.getString(R.string.tisdk_license_plate_placeholder)
        fb.description = context.getString(R.string.tisdk_license_plate_description)

        fb.info.required = true
        fb.info.inputType = UiUtils.InputTypeForNoSuggestsInput
        fb.info.transforms.add("uppercase")
        fb.info.transforms.add("latToCyr")
        fb.info.maskType = "custom"
        fb.info.mask.setRawMask(context.getString(R.string.tisdk_license_plate_mask))
        fb.info.mask.setTerminated(true)

        appendActionsForLicensePlateField(fb)
        fb.addValidator(LicensePlateValidator())
        return fb
    }

    /**
     * The scan button is not meaningful and starts hidden; the sts_stab rules on the type field
     * show it only while STS is selected. Its value is the string "vin", the same key as the VIN
     * field's parameter.
     */
    private fun buildScanField(): InputServiceSmartField {
        val field = InputServiceSmartField()
        field.setParameterKey("sts_stab")
        field.setMeaningful(false)
        field.isVisible = false
        field.customTitle = context.getString(R.string.tisdk_sts_scan_btn)
        field.setTitle(context.getString(R.string.tisdk_sts_scan_title))
        field.updateValue("vin")
        return field
    }

    /**
     * Hidden and read-only until a document type is chosen, with an empty title argument until
     * TypeDocumentChange supplies the short title. Like the VIN field, it carries the vehicle
     * input service id when one exists.
     */
    private fun buildSeriesNumberField(): FormField<*> {
        val fb: FormField<String> = PreqStringSmartField()
        fb.setParameterKey("series_number_document")
        fb.setMeaningful(true)
        fb.isVisible = false
        fb.isEditable = false
        fb.setTitle(context.getString(R.string.tisdk_number_vehicle_document_title_format, ""))
        fb.placeholder = context.getString(R.string.tisdk_number_vehicle_document_placeholder)

        fb.info.required = true
        fb.info.inputType = UiUtils.InputTypeForNoSuggestsInput
        fb.info.transforms.add("uppercase")
        fb.info.transforms.add("latToCyr")
        fb.info.maskType = "custom"
        fb.info.mask.setRawMask(context.getString(R.string.tisdk_number_vehicle_document_mask))
        fb.info.mask.setTerminated(true)
        if (vehicleInputServiceId != null) {
            fb.info.inputServiceId = vehicleInputServiceId
        }

        appendActionsForSeriesNumberField(fb)
        fb.addValidator(SeriesNumberValidator())
        return fb
    }

    /**
     * The type field has no placeholder or description. TypeDocumentValidator and
     * TypeDocumentChange both cast their source field to TypeDocumentVehicleField, so they work
     * only on this field.
     */
    private fun buildTypeDocumentField(): FormField<*> {
        val field = TypeDocumentVehicleField()
        field.clear()
        field.setParameterKey("type_of_document_ts")
        field.setMeaningful(true)
        field.isVisible = true

        field.info.required = true
        field.setTitle(context.getString(R.string.tisdk_type_vehicle_document_title))

        appendActionsForTypeDocumentField(field)
        field.addValidator(TypeDocumentValidator())

        return field
    }

    /**
     * Unlike the other text fields, VIN has no change action, so nothing about it is cached per
     * document type. restoreForm sets its value directly.
     */
    private fun buildVinField(): FormField<*> {
        val fb: FormField<String> = PreqStringSmartField()
        fb.setParameterKey("vin")
        fb.setMeaningful(true)
        fb.isVisible = false
        fb.isEditable = false
        fb.setTitle(context.getString(R.string.tisdk_vin_title))
        fb.placeholder = context.getString(R.string.tisdk_vin_placeholder)
        fb.description = context.getString(R.string.tisdk_vin_description)

        fb.info.required = true
        fb.info.inputType = UiUtils.InputTypeForNoSuggestsInput
        fb.info.transforms.add("uppercase")
        fb.info.transforms.add("cyrToLat")
        fb.info.maskType = "custom"
        fb.info.mask.setRawMask(context.getString(R.string.tisdk_vin_mask))
        fb.info.mask.setTerminated(true)
        if (vehicleInputServiceId != null) {
            fb.info.inputServiceId = vehicleInputServiceId
        }

        fb.addValidator(VineValidator())
        return fb
    }

    /**
     * Applies the same visibility and editability that TypeDocumentChange sets; restoreForm uses
     * it directly. updateShortView(true) refreshes the rendered field after the flags change.
     */
    private fun makeVisibleAndEditable(fb: FormField<*>) {
        fb.isVisible = true
        fb.isEditable = true
        fb.updateShortView(true)
    }

    /**
     * With needValidateForm true, the whole form is validated and redrawn first, and any invalid
     * field aborts with an IllegalStateException that has no message. With false, values are read
     * as they stand, so the type and issue date may be null. Each lookup casts by id, so these ids
     * must match those set in the build methods.
     */
    fun getVehicleDocument(needValidateForm: Boolean): VehicleDocument {
        if (needValidateForm) {
            validateAndUpdateView()
            if (!isFormValid) {
                throw IllegalStateException()
            }
        }
        return VehicleDocument(
                this.getStringFieldParameterValue("license_plate"),
                this.getStringFieldParameterValue("vin"),
                (getFieldById("type_of_document_ts") as TypeDocumentVehicleField).typeDocument,
                this.getStringFieldParameterValue("series_number_document"),
                (getFieldById("issued_date_document") as DateSmartField).value
        )
    }

    /**
     * Order matters. The plate is set and its action run first, then the per-type caches are
     * filled, then the type is selected and fields unlocked, and only then are the VIN, series
     * number and date written, so those last writes are what the fields end up holding. A document
     * with no type leaves the caches and the hidden fields untouched but still writes those three
     * values.
     */
    fun restoreForm(document: VehicleDocument) {
        updateStringFieldValue("license_plate", document.licensePlate)
        // the restored plate makes STS pickable as a typed one does (the plate's rule, LicensePlateChange)
        getStringFieldById("license_plate").performActions(FormField.EVENT_VALUE_CHANGED, null)

        document.typeDocument?.let { type ->
            if (type == VehicleDocument.TypeDocument.STS) {
                // The document's series number and issue time go only to the cache of its own
                // type. A missing date is stored as 0, which TypeDocumentChange reads as no date.
                seriesNumberSts = document.seriesNumber
                issuedSts = document.issueDate?.time ?: 0
            } else {
                seriesNumberPts = document.seriesNumber
                issuedPts = document.issueDate?.time ?: 0
            }

            // The caches are filled before the type is selected, so a TypeDocumentChange run from
            // this selection would read the restored values.
            val typeField = getFieldById("type_of_document_ts") as TypeDocumentVehicleField
            typeField.selectDocument(type)

            makeVisibleAndEditable(getFieldById("vin"))
            makeVisibleAndEditable(getFieldById("series_number_document"))
            makeVisibleAndEditable(getFieldById("issued_date_document"))

            // Turns off the vehicle-certificate input connector so restoring an STS does not start
            // it, even though TypeDocumentChange requests a start for STS. The map lookup uses !!
            // and throws if the form holds no entry for that identifier.
            val info = ServiceLocator.instance().scanFactory.insuranceInputServiceInfo()
            if (info != null) {
                val connector = typeField.form.getInputServiceInfoMap()[info.vehicleCertificateInfo.identifier]!!.identifier
                typeField.form.setInputConnectorShouldStart(connector, false)
            }
        }

        updateStringFieldValue("vin", document.vin)

        updateStringFieldValue("series_number_document", document.seriesNumber)
        (getFieldById("issued_date_document") as DateSmartField).updateValue(document.issueDate, true)

        // The scan field exists only when scanning is enabled, so this lookup is guarded by the
        // same check the constructor uses.
        if (ServiceLocator.instance().scanFactory.isEnabled()) {
            val stsScanField = getFieldById("sts_stab") as InputServiceSmartField
            stsScanField.updateShortView(true)
        }
    }

    /**
     * Copies the vehicle's year into every IssueDateValidator on the issued-date field. Vehicle
     * and year are both dereferenced with !!, so data lacking either throws as soon as a validator
     * is found. Until this runs, the validators compare against a year of 0.
     */
    fun setQuickQuoteData(data: QuickQuoteData) {
        val issueField = getFieldById<FormField<*>>("issued_date_document")

        issueField.validators.filterIsInstance<IssueDateValidator>()
                .forEach {
                    it.vehicleYear = data.vehicle!!.properties.year!!.intValue
                }
    }

    /**
     * Calls super first, then copies the four per-type caches and the type-dependent texts: the
     * series-number title and the issued-date title and description. TypeDocumentChange rewrites
     * those texts with the document's short title, and without this copy they would keep the old
     * wording. Forms of any other class get only the super update.
     */
    override fun updateFormWith(otherForm: SmartForm, listener: SmartForm.FieldUpdater?) {
        super.updateFormWith(otherForm, listener)

        if (otherForm is VehicleInfoForm) {
            val newForm = otherForm as VehicleInfoForm
            seriesNumberSts = newForm.seriesNumberSts
            seriesNumberPts = newForm.seriesNumberPts
            issuedSts = newForm.issuedSts
            issuedPts = newForm.issuedPts

            val fieldNumberOld = findFieldById(0, "series_number_document")
            val fieldNumberNew = otherForm.findFieldById(0, "series_number_document")
            if (fieldNumberOld != null && fieldNumberNew != null) {
                fieldNumberOld.setTitle(fieldNumberNew.title.toString())
                fieldNumberOld.updateShortView()
            }

            val fieldIssuedDateOld = findFieldById(0, "issued_date_document")
            val fieldIssuedDateNew = otherForm.findFieldById(0, "issued_date_document")
            if (fieldIssuedDateOld != null && fieldIssuedDateNew != null) {
                fieldIssuedDateOld.setTitle(fieldIssuedDateNew.title.toString())
                fieldIssuedDateOld.description = fieldIssuedDateNew.description.toString()
                fieldIssuedDateOld.updateShortView()
            }
        }
    }

    /**
     * Writes the caches after the super state in a fixed order: STS number, STS time, PTS number,
     * PTS time. The Parcel constructor reads them back in the same order, so the two must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        dest.writeString(seriesNumberSts)
        dest.writeLong(issuedSts)

        dest.writeString(seriesNumberPts)
        dest.writeLong(issuedPts)
    }

    /**
     * Re-applies FORM_ID after the super state is read, so the actions can find the restored form
     * by uuid.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.seriesNumberSts = parcel.readString()
        this.issuedSts = parcel.readLong()
        this.seriesNumberPts = parcel.readString()
        this.issuedPts = parcel.readLong()

        setUuid(FORM_ID)
    }

    /**
     * Validates the plate against the selected document type, looked up on the field's own form. A
     * missing type field passes null as the type, and a non-string value is passed as null.
     */
    class LicensePlateValidator : FieldValidator() {
        override fun onValidate(smartField: FormField<*>): Boolean {
            val field = smartField.form.findFieldById(0, "type_of_document_ts") as TypeDocumentVehicleField?
            val document = field?.typeDocument
            val licensePlate = smartField.parameterValue as? String
            return VehicleDocument.validateLicensePlate(licensePlate, document)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Stateless, so nothing is written to the parcel and the creator just builds a new
         * instance.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<LicensePlateValidator> = object : Parcelable.Creator<LicensePlateValidator> {
                override fun createFromParcel(source: Parcel): LicensePlateValidator {
                    return LicensePlateValidator()
                }

                override fun newArray(size: Int): Array<LicensePlateValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Checks only the VIN text; a non-string value reaches validateVin as null.
     */
    class VineValidator : FieldValidator() {
        override fun onValidate(smartField: FormField<*>): Boolean {
            val vin = smartField.parameterValue as? String
            return VehicleDocument.validateVin(vin)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<VineValidator> = object : Parcelable.Creator<VineValidator> {
                override fun createFromParcel(source: Parcel): VineValidator {
                    return VineValidator()
                }

                override fun newArray(size: Int): Array<VineValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Checks only the series-number text, with a non-string value passed as null; it does not
     * depend on the selected document type.
     */
    class SeriesNumberValidator : FieldValidator() {
        override fun onValidate(smartField: FormField<*>): Boolean {
            val seriesNumber = smartField.parameterValue as? String
            return VehicleDocument.validateSeriesNumber(seriesNumber)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SeriesNumberValidator> = object : Parcelable.Creator<SeriesNumberValidator> {
                override fun createFromParcel(source: Parcel): SeriesNumberValidator {
                    return SeriesNumberValidator()
                }

                override fun newArray(size: Int): Array<SeriesNumberValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Casts its field to TypeDocumentVehicleField, so attaching it to any other field throws
     * ClassCastException during validation.
     */
    class TypeDocumentValidator : FieldValidator() {
        override fun onValidate(smartField: FormField<*>): Boolean {
            val field = smartField as TypeDocumentVehicleField
            val typeDocument = field.typeDocument
            return (VehicleDocument.validateTypeDocument(typeDocument))
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<TypeDocumentValidator> = object : Parcelable.Creator<TypeDocumentValidator> {
                override fun createFromParcel(source: Parcel): TypeDocumentValidator {
                    return TypeDocumentValidator()
                }

                override fun newArray(size: Int): Array<TypeDocumentValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * The only validator with state. vehicleYear is set by setQuickQuoteData and written to the
     * parcel after the superclass fields; the Parcel constructor reads it back in the same order.
     */
    class IssueDateValidator : FieldValidator {
        var vehicleYear: Int = 0

        constructor() {
        }

        /**
         * The date may be null. validateIssue receives it together with vehicleYear, which is 0 if
         * setQuickQuoteData never ran.
         */
        override fun onValidate(smartField: FormField<*>): Boolean {
            val field = smartField as DateSmartField
            val date = field.value
            return VehicleDocument.validateIssue(date, vehicleYear)
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(vehicleYear)
        }

        constructor(parcel: Parcel) : super(parcel) {
            vehicleYear = parcel.readInt()
        }

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<IssueDateValidator> = object : Parcelable.Creator<IssueDateValidator> {
                override fun createFromParcel(source: Parcel): IssueDateValidator {
                    return IssueDateValidator(source)
                }

                override fun newArray(size: Int): Array<IssueDateValidator?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Stores the issue date's epoch milliseconds in the cache of the selected type on the form
     * found by FORM_ID. For example, picking a date while STS is selected sets issuedSts, and
     * switching to PTS and back then lets TypeDocumentChange refill it. A null date, or no type
     * selected, leaves both caches unchanged.
     */
    class IssuedDateChange : FieldAction {
        constructor() : super() {}

        override fun performOnField(sourceField: FormField<*>, callback: ValueInserter.ValueSource?) {
            val field = sourceField as DateSmartField
            val otherForm = sourceField.form.findFormByUuid(FORM_ID) as VehicleInfoForm
            // A form without the type field fails here with a NullPointerException that names the
            // missing id.
            val typeDocumentField = otherForm.findFieldById(0, "type_of_document_ts") as TypeDocumentVehicleField?
            if (typeDocumentField == null) {
                throw NullPointerException("Missing field type_of_document_ts")
            }

            if (field.value != null) {
                if (typeDocumentField.isStsSelected()) {
                    otherForm.issuedSts = field.value!!.time
                } else if (typeDocumentField.isPtsSelected()) {
                    otherForm.issuedPts = field.value!!.time
                }
            }
        }

        constructor(parcel: Parcel) : super(parcel)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<IssuedDateChange> = object : Parcelable.Creator<IssuedDateChange> {
                override fun createFromParcel(source: Parcel): IssuedDateChange {
                    return IssuedDateChange(source)
                }

                override fun newArray(size: Int): Array<IssuedDateChange?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Copies each edit of the series-number field, null included, into seriesNumberSts or
     * seriesNumberPts according to the selected type. With neither type selected, nothing is
     * stored.
     */
    class SeriesNumberChange : FieldAction {
        constructor() : super() {}

        override fun performOnField(sourceField: FormField<*>, callback: ValueInserter.ValueSource?) {
            val typeDocumentField = sourceField.form.findFieldById(0, "type_of_document_ts") as TypeDocumentVehicleField?
            if (typeDocumentField == null) {
                throw NullPointerException("Missing field type_of_document_ts")
            }

            val otherForm = sourceField.form.findFormByUuid(FORM_ID) as VehicleInfoForm
            val newValue = (sourceField as StringSmartField).value
            if (typeDocumentField.isStsSelected()) {
                otherForm.seriesNumberSts = newValue
            } else if (typeDocumentField.isPtsSelected()) {
                otherForm.seriesNumberPts = newValue
            }
        }

        constructor(parcel: Parcel) : super(parcel)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<SeriesNumberChange> = object : Parcelable.Creator<SeriesNumberChange> {
                override fun createFromParcel(source: Parcel): SeriesNumberChange {
                    return SeriesNumberChange(source)
                }

                override fun newArray(size: Int): Array<SeriesNumberChange?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Runs the plate field's validators through validate() and also requires non-empty text before
     * STS becomes selectable; otherwise STS is disabled. An empty plate disables STS even if the
     * validator accepts it.
     */
    class LicensePlateChange : FieldAction {
        constructor() : super() {}

        override fun performOnField(sourceField: FormField<*>, callback: ValueInserter.ValueSource?) {
            val typeDocumentField = sourceField.form.findFieldById(0, "type_of_document_ts") as TypeDocumentVehicleField?
            if (typeDocumentField == null) {
                throw NullPointerException("Missing field type_of_document_ts")
            }
            if (sourceField.validate() && !sourceField.getStringValue().isEmpty()) {
                typeDocumentField.activateSts()
            } else {
                typeDocumentField.disableSts()
            }
        }

        constructor(parcel: Parcel) : super(parcel)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<LicensePlateChange> = object : Parcelable.Creator<LicensePlateChange> {
                override fun createFromParcel(source: Parcel): LicensePlateChange {
                    return LicensePlateChange(source)
                }

                override fun newArray(size: Int): Array<LicensePlateChange?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Rebuilds the dependent fields for the chosen type. Titles and the description take the
     * type's short title, the series-number, issue-date and VIN fields are shown and unlocked, and
     * the series number and date are refilled from the selected type's cache. For example, after
     * entering a number under STS and switching to PTS, the series field shows seriesNumberPts,
     * which is null until set; switching back restores the STS number.
     */
    class TypeDocumentChange : FieldAction {
        constructor() : super() {}

        override fun performOnField(sourceField: FormField<*>, callback: ValueInserter.ValueSource?) {
            val seriesNumberField = sourceField.form.getStringFieldById("series_number_document")
            val issuedDateField = sourceField.form.getFieldById("issued_date_document") as DateSmartField
            val vinField = sourceField.form.getStringFieldById("vin")
            val typeField = sourceField as TypeDocumentVehicleField

            val otherForm = sourceField.form.findFormByUuid(FORM_ID) as VehicleInfoForm
            val context = sourceField.form.context

            seriesNumberField.setTitle(context.getString(R.string.tisdk_number_vehicle_document_title_format, typeField.documentShortTitle))
            issuedDateField.setTitle(context.getString(R.string.tisdk_issued_vehicle_document_title_format, typeField.documentShortTitle))
            issuedDateField.description = context.getString(R.string.tisdk_issued_vehicle_document_description_format, typeField.documentShortTitle)

            seriesNumberField.isVisible = true
            issuedDateField.isVisible = true
            vinField.isVisible = true

            seriesNumberField.isEditable = true
            issuedDateField.isEditable = true
            vinField.isEditable = true

            // Only STS asks to start the vehicle input connector; PTS or no selection turns it
            // off. Nothing happens when the scan factory has no service info, and the !! lookup
            // below throws if the form lacks that identifier.
            var needStartInputConnector = false
            if (typeField.isStsSelected()) {
                seriesNumberField.updateValue(otherForm.seriesNumberSts)
                // A cached time of 0 or less clears the date field rather than setting a date at
                // the epoch.
                if (otherForm.issuedSts > 0) {
                    issuedDateField.updateValue(Date(otherForm.issuedSts))
                } else {
                    issuedDateField.updateValue(null)
                }

                needStartInputConnector = true
            } else if (typeField.isPtsSelected()) {
                seriesNumberField.updateValue(otherForm.seriesNumberPts)
                if (otherForm.issuedPts > 0) {
                    issuedDateField.updateValue(Date(otherForm.issuedPts))
                } else {
                    issuedDateField.updateValue(null)
                }
            }

            val info = ServiceLocator.instance().scanFactory.insuranceInputServiceInfo()
            if (info != null) {
                val connector = sourceField.form.getInputServiceInfoMap()[info.vehicleCertificateInfo.identifier]!!.identifier
                sourceField.form.setInputConnectorShouldStart(connector, needStartInputConnector)
            }
        }

        constructor(parcel: Parcel) : super(parcel)

        companion object {
            @JvmField val CREATOR: Parcelable.Creator<TypeDocumentChange> = object : Parcelable.Creator<TypeDocumentChange> {
                override fun createFromParcel(source: Parcel): TypeDocumentChange {
                    return TypeDocumentChange(source)
                }

                override fun newArray(size: Int): Array<TypeDocumentChange?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * FORM_ID is a random UUID generated once, when the companion object is first used. It is
     * shared by every instance in the process but differs between process runs, and both
     * constructors assign it so lookups keep working after a parcel restore.
     */
    companion object {
        val FORM_ID = UUID.randomUUID().toString()

        /**
         * Rebuilds the form through the Parcel constructor, which also resets its uuid to FORM_ID.
         */
        @JvmField val CREATOR: Parcelable.Creator<VehicleInfoForm> = object : Parcelable.Creator<VehicleInfoForm> {
            override fun createFromParcel(source: Parcel): VehicleInfoForm {
                return VehicleInfoForm(source)
            }

            override fun newArray(size: Int): Array<VehicleInfoForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}

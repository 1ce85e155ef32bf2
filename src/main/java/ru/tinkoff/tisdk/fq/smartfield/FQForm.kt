/*
 * Builds the full-quote form as a group of five step forms (vehicle, owner, insurer, drivers,
 * conditions) and maps between them and FullQuoteData. Each step is found later by its FORM_ID,
 * and needValidateForm is passed to it unchanged. Callers fill the steps with setQuickQuoteData
 * and updateData and collect them with getData. At construction it also registers input-service
 * connectors from the scan factory's insurance info, if any. Instances are Parcelable through
 * CREATOR.
 */
package ru.tinkoff.tisdk.fq.smartfield

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import ru.talrifen.cards.FormBytes
import ru.talrifen.cards.FormField
import ru.talrifen.cards.FormSettings
import ru.talrifen.cards.InputServiceInfo
import ru.talrifen.cards.FieldFactory as SmartFieldFactory
import ru.tinkoff.tisdk.FullQuoteData
import ru.tinkoff.tisdk.InsuranceConditions
import ru.tinkoff.tisdk.QuickQuoteData
import ru.tinkoff.tisdk.R
import ru.tinkoff.tisdk.common.ServiceLocator
import ru.tinkoff.tisdk.common.ui.smartfield.MarkableFormGroup
import ru.tinkoff.tisdk.common.ui.view.LayoutToken
import ru.tinkoff.tisdk.subject.Contact
import ru.tinkoff.tisdk.subject.Drivers
import ru.tinkoff.tisdk.subject.Insurer

class FQForm : MarkableFormGroup {

    /**
     * Used by CREATOR; it calls only the base parcel constructor, so the step building and
     * connector registration of the other constructor do not run here.
     */
    constructor(parcel: Parcel) : super(parcel)

    constructor(context: Context, smartFieldFactory: SmartFieldFactory, fieldSupplements: FormSettings,
                tokenMap: Map<String, LayoutToken>) : super(smartFieldFactory) {
        // Field supplements are set before any step is created, so every step factory receives the
        // supplements given here.
        setContext(context)
        setFieldSupplements(fieldSupplements)
        // Steps are added in display order, but all later lookups go by FORM_ID rather than by
        // position.
        addForm(createStep1(context, tokenMap))
        addForm(createStep2(context, tokenMap))
        addForm(createStep3(context, tokenMap))
        addForm(createStep4(context, tokenMap))
        addForm(createStep5(context, tokenMap))
        initInputService()
    }

    private fun createStep1(context: Context, tokenMap: Map<String, LayoutToken>) =
            VehicleInfoForm(context, fieldSupplements, smartFieldFactory, tokenMap).apply {
                title = context.getString(R.string.tisdk_step_vehicle_info_title)
            }

    private fun createStep2(context: Context, tokenMap: Map<String, LayoutToken>) =
            OwnerForm(context, fieldSupplements, smartFieldFactory, tokenMap).apply {
                title = context.getString(R.string.tisdk_step_owner_title)
            }

    private fun createStep3(context: Context, tokenMap: Map<String, LayoutToken>) =
            InsurerForm(context, fieldSupplements, smartFieldFactory, tokenMap).apply {
                title = context.getString(R.string.tisdk_step_insurant_title)
            }

    private fun createStep4(context: Context, tokenMap: Map<String, LayoutToken>) =
            DriversForm(context, fieldSupplements, smartFieldFactory, tokenMap).apply {
                title = context.getString(R.string.tisdk_step_drivers_title)
            }

    private fun createStep5(context: Context, tokenMap: Map<String, LayoutToken>) =
            ConditionsForm(context, fieldSupplements, smartFieldFactory, tokenMap).apply {
                title = context.getString(R.string.tisdk_step_conditions_title)
            }

    private fun initInputService() {
        // When the scan factory returns no insurance input info, nothing is registered.
        // driverLicenseInputInfo is read at indexes 0 to 4, so it must hold at least five entries.
        // With hidden as the negation of the last argument, the vehicle certificate, insurant
        // passport and first licence connectors are hidden, while the owner passport and licences
        // two to five are not.
        ServiceLocator.instance().scanFactory.insuranceInputServiceInfo()?.apply {
            vehicleCertificateInfo.apply {
                putConnector(identifier, type, false)
            }

            insurantPassportInfo.apply {
                putConnector(identifier, type, false)
            }

            ownerPassportInputInfo.apply {
                putConnector(identifier, type, true)
            }

            driverLicenseInputInfo[0].apply {
                putConnector(identifier, type, false)
            }

            driverLicenseInputInfo[1].apply {
                putConnector(identifier, type, true)
            }

            driverLicenseInputInfo[2].apply {
                putConnector(identifier, type, true)
            }

            driverLicenseInputInfo[3].apply {
                putConnector(identifier, type, true)
            }

            driverLicenseInputInfo[4].apply {
                putConnector(identifier, type, true)
            }
        }
    }

    /**
     * Connectors are keyed by identifier, so a repeated identifier replaces the earlier entry. For
     * example, shouldStart false gives hidden true.
     */
    private fun putConnector(serviceId: String, serviceType: String, shouldStart: Boolean) {
        val connector = InputServiceInfo()
        connector.identifier = serviceId
        connector.type = serviceType
        connector.hidden = !shouldStart

        val inputServiceInfoMap = inputServiceInfoMap

        inputServiceInfoMap.put(serviceId, connector)
    }

    /**
     * An address field is located by the field it expands into, so the index returned is that
     * inner field's, not the wrapper's.
     */
    override fun expandedIndexOf(fb: FormField<*>) = when (fb) {
        is AddressField -> super.expandedIndexOf(fb.fieldToExpand)

        else -> super.expandedIndexOf(fb)
    }

    /**
     * Conditions are read first because their email overwrites whatever email the insurer step
     * produced. The result is assembled in the order vehicle document, insurer, owner, drivers,
     * conditions.
     */
    fun getData(needValidateForm: Boolean): FullQuoteData {
        val conditions = getConditions(needValidateForm)
        val insurer = getInsurer(needValidateForm)
        insurer.email = conditions.email

        return FullQuoteData(getVehicleDocument(needValidateForm), insurer, getOwner(needValidateForm),
                getDrivers(needValidateForm), conditions)
    }

    /**
     * Only non-null sections are restored, so a null section leaves that step's current values as
     * they are.
     */
    fun updateData(data: FullQuoteData) {
        data.vehicleDocument?.let {
            val form = findFormByUuid(VehicleInfoForm.FORM_ID) as VehicleInfoForm
            form.restoreForm(it)
        }

        data.owner?.let {
            val form = findFormByUuid(OwnerForm.FORM_ID) as OwnerForm
            form.restoreForm(it)
        }

        data.insurer?.let {
            val form = findFormByUuid(InsurerForm.FORM_ID) as InsurerForm
            form.restoreForm(it)

        }

        data.drivers?.let {
            val form = findFormByUuid(DriversForm.FORM_ID) as DriversForm
            form.restoreForm(it)
        }

        data.conditions?.let {
            val form = findFormByUuid(ConditionsForm.FORM_ID) as ConditionsForm
            form.restoreForm(it)
        }
    }

    /**
     * Only the vehicle step receives quick-quote data.
     */
    fun setQuickQuoteData(data: QuickQuoteData) {
        (findFormByUuid(VehicleInfoForm.FORM_ID) as VehicleInfoForm).setQuickQuoteData(data)
    }

    /**
     * Each getter below finds its step by FORM_ID, casts it to that step's class and delegates to
     * it.
     */
    fun getVehicleDocument(needValidateForm: Boolean) = (findFormByUuid(VehicleInfoForm.FORM_ID) as VehicleInfoForm)
            .getVehicleDocument(needValidateForm)

    fun getOwner(needValidateForm: Boolean): Contact = (findFormByUuid(OwnerForm.FORM_ID) as OwnerForm).getContact(needValidateForm)

    fun getInsurer(needValidateForm: Boolean): Insurer = (findFormByUuid(InsurerForm.FORM_ID) as InsurerForm).getContact(needValidateForm)

    fun getDrivers(needValidateForm: Boolean): Drivers = (findFormByUuid(DriversForm.FORM_ID) as DriversForm).getDrivers(needValidateForm)

    fun getConditions(needValidateForm: Boolean): InsuranceConditions = (findFormByUuid(ConditionsForm.FORM_ID) as ConditionsForm).getInsuranceConditions(needValidateForm)

    /**
     * After the base class applies the bytes, each visible inner form is revalidated and its view
     * refreshed. Hidden forms are not touched.
     */
    override fun updateFormWithBytes(array: FormBytes.Data) {
        super.updateFormWithBytes(array)

        visibleInnerForms.forEach {
            it.validateAndUpdateView()
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<FQForm> = object : Parcelable.Creator<FQForm> {
            override fun createFromParcel(source: Parcel) = FQForm(source)
            override fun newArray(size: Int) = arrayOfNulls<FQForm>(size)
        }
    }
}

/*
 * Extends the base field factory with insurance-specific field classes and makes it restorable
 * from a Parcel. The no-argument constructor registers eleven field classes with the base
 * registry. The Parcel constructor leaves all rebuilding to the base class. Date-typed fields are
 * created as InsuranceDateSmartField, and every other type goes to the base factory.
 */
package ru.tinkoff.tisdk.common

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import ru.talrifen.cards.FormField
import ru.talrifen.cards.FieldFactory as SmartFieldFactory
import ru.tinkoff.core.smartfields.`SmartFieldAttrs$FieldType` as FieldType
import ru.tinkoff.tisdk.common.ui.smartfield.field.FioField
import ru.tinkoff.tisdk.common.ui.smartfield.field.InsuranceDateSmartField
import ru.tinkoff.tisdk.fq.smartfield.AddressField
import ru.tinkoff.tisdk.fq.smartfield.SeriesNumberLicenseField
import ru.tinkoff.tisdk.fq.smartfield.SeriesNumberPassportField
import ru.tinkoff.tisdk.fq.smartfield.effectivedate.EffectiveField
import ru.tinkoff.tisdk.fq.smartfield.email.EmailField
import ru.tinkoff.tisdk.fq.smartfield.vehicle.SeriesNumberDocumentField
import ru.tinkoff.tisdk.fq.smartfield.vehicle.TypeDocumentVehicleField
import ru.tinkoff.tisdk.qq.ui.smartfield.vehicle.SuggestField
import ru.tinkoff.tisdk.qq.ui.smartfield.vehicle.VehicleField

/**
 * Фабрика для создания полей ввода.
 */

class InsuranceSmartFieldFactory : SmartFieldFactory {

    constructor() : super() {
        registerSmartFieldClass(InsuranceDateSmartField::class.java)
        registerSmartFieldClass(VehicleField::class.java)
        registerSmartFieldClass(SuggestField::class.java)
        registerSmartFieldClass(TypeDocumentVehicleField::class.java)
        registerSmartFieldClass(SeriesNumberDocumentField::class.java)
        registerSmartFieldClass(FioField::class.java)
        registerSmartFieldClass(SeriesNumberPassportField::class.java)
        registerSmartFieldClass(SeriesNumberLicenseField::class.java)
        registerSmartFieldClass(AddressField::class.java)
        registerSmartFieldClass(EmailField::class.java)
        registerSmartFieldClass(EffectiveField::class.java)
    }

    /**
     * Rebuilds the factory through the base Parcel constructor only and makes no
     * registerSmartFieldClass calls of its own.
     */
    constructor(`in`: Parcel) : super(`in`)

    /**
     * DATE yields a new InsuranceDateSmartField on each call. Any other field type is passed
     * unchanged to the base implementation.
     */
    override fun createSmartFieldByType(fieldType: FieldType): FormField<*> =
        if (fieldType == FieldType.DATE) {
            InsuranceDateSmartField()
        } else {
            super.createSmartFieldByType(fieldType)
        }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * mechanism looks for it by name when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InsuranceSmartFieldFactory> = object : Parcelable.Creator<InsuranceSmartFieldFactory> {
            override fun createFromParcel(source: Parcel) = InsuranceSmartFieldFactory(source)

            // Returns an array of the requested size with every slot null.
            override fun newArray(size: Int): Array<InsuranceSmartFieldFactory?> = arrayOfNulls(size)
        }
    }
}

/*
 * Parsed document result holding named field values, built from a map or restored from a Parcel
 * through the base class.
 */
package ru.talrifen.cards

import android.os.Parcel
import android.os.Parcelable

class Sts : DocParsedResult {

    constructor(fields: Map<String, FieldValue>) : super(fields)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as the static field Android's Parcelable lookup reads.
        @JvmField
        val CREATOR = object : Parcelable.Creator<Sts> {
            override fun createFromParcel(parcel: Parcel) = Sts(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Sts>(size)
        }

        // A LinkedHashSet keeps the names in order: number, plate, then vin.
        @JvmStatic
        fun getFieldNames(): LinkedHashSet<String> = linkedSetOf("number", "plate", "vin")
    }
}

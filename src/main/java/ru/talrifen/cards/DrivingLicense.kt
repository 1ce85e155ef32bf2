/*
 * A DocParsedResult that comes back from a Parcel as its own type through its own CREATOR. It
 * lists ten field names in a fixed insertion order.
 */
package ru.talrifen.cards

import android.os.Parcel
import android.os.Parcelable

class DrivingLicense : DocParsedResult {

    constructor(fields: Map<String, FieldValue>) : super(fields)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        // @JvmField exposes CREATOR as the static field that the Parcelable machinery looks up.
        @JvmField
        val CREATOR = object : Parcelable.Creator<DrivingLicense> {
            override fun createFromParcel(parcel: Parcel) = DrivingLicense(parcel)

            override fun newArray(size: Int) = arrayOfNulls<DrivingLicense>(size)
        }

        @JvmStatic
        fun getFieldNames(): LinkedHashSet<String> = linkedSetOf("surname", "name", "patronymic", "birth_date", "birth_place", "issue_date", "expiry_date", "authority", "number", "residence")
    }
}

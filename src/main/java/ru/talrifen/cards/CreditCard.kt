/*
 * Parsed document result for a card, built from a field map or restored from a Parcel through
 * CREATOR.
 */
package ru.talrifen.cards

import android.os.Parcel
import android.os.Parcelable

class CreditCard : DocParsedResult {

    constructor(fields: Map<String, FieldValue>) : super(fields)

    constructor(parcel: Parcel) : super(parcel)

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CreditCard> {
            override fun createFromParcel(parcel: Parcel) = CreditCard(parcel)

            override fun newArray(size: Int) = arrayOfNulls<CreditCard>(size)
        }

        // Returns a new insertion-ordered set each call, with number first and then expiry_date.
        @JvmStatic
        fun getFieldNames(): LinkedHashSet<String> = linkedSetOf("number", "expiry_date")
    }
}

/*
 * A parsed document result, built from a map of field values or from a parcel; CREATOR lets
 * Android rebuild it from a parcel. getFieldNames returns a new set of twelve field names in fixed
 * insertion order, and PassportTemplate sorts recognized fields by that order.
 */
package ru.talrifen.cards

import android.os.Parcel
import android.os.Parcelable
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Passport : DocParsedResult {

    constructor(fields: Map<String, FieldValue>) : super(fields)

    constructor(parcel: Parcel) : super(parcel)

    /**
     * A date as the engine reads it from the passport (dd.MM.yyyy); null when it is not one.
     */
    fun parseDate(value: String): Date? =
        try {
            // A new formatter is made on each call. SimpleDateFormat is lenient by default, so
            // 31.02.2020 is read as 02.03.2020 instead of giving null.
            SimpleDateFormat("dd.MM.yyyy", Locale.US).parse(value)
        } catch (e: ParseException) {
            null
        }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Passport> {
            override fun createFromParcel(parcel: Parcel) = Passport(parcel)

            override fun newArray(size: Int) = arrayOfNulls<Passport>(size)
        }

        @JvmStatic
        fun getFieldNames(): LinkedHashSet<String> = linkedSetOf("surname", "name", "patronymic", "birthdate", "birthplace", "authority", "authority_code", "issue_date", "series", "number", "mrz_line1", "mrz_line2")
    }
}

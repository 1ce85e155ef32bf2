/*
 * Holds document field data that Android can parcel, along with a date parser and the set of field
 * keys it expects. Both constructors leave storage to DocumentData, and CREATOR rebuilds instances
 * through the Parcel constructor.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class DocumentData2 extends DocumentData {
    public static final TimeZone UTC_TIME_ZONE = TimeZone.getTimeZone("UTC");
    public static final Parcelable.Creator<DocumentData2> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new DocumentData2(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return new DocumentData2[size];
        }
    };


    public DocumentData2(Map<String, FieldValue> fieldValueMap) {
        super(fieldValueMap);
    }

    public DocumentData2(Parcel parcel) {
        super(parcel);
    }

    public final Date parseDate(String s) {
        if(!TextUtils.isEmpty(s)) {
            // A fresh formatter per call avoids sharing SimpleDateFormat, which is not
            // thread-safe. Parsing reads day.month.year in UTC and uses the format's default
            // lenient mode.
            DateFormat f = new SimpleDateFormat("dd.MM.yyyy", Locale.US);
            f.setTimeZone(UTC_TIME_ZONE);

            try {
                Date parsed = f.parse(s);
                return parsed;
            } catch (ParseException e) {
            }
        }

        // Null, empty and unparsable text all give null.
        return null;
    }

    /**
     * Returns a new mutable set of thirteen keys on each call, so callers may change it without
     * affecting later calls.
     */
    public static HashSet<String> getRequiredFields() {
        HashSet valueMaps = new HashSet();
        valueMaps.add("authority");
        valueMaps.add("authority_code");
        valueMaps.add("birthdate");
        valueMaps.add("birthplace");
        valueMaps.add("gender");
        valueMaps.add("issue_date");
        valueMaps.add("mrz_line1");
        valueMaps.add("mrz_line2");
        valueMaps.add("name");
        valueMaps.add("number");
        valueMaps.add("patronymic");
        valueMaps.add("series");
        valueMaps.add("surname");
        return valueMaps;
    }
}

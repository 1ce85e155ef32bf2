/*
 * Carries a key and a field id through a Parcel as two strings, either of which may be null.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra information of a suggest description, carried through the parcel of {@link SuggestInfo}.
 */
public class AdditionalInfo implements Parcelable {

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo(in);
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    public String key;

    public String fieldId;

    public AdditionalInfo() {
    }

    public AdditionalInfo(String key, String fieldId) {
        this.key = key;
        this.fieldId = fieldId;
    }

    /**
     * Reads in the order writeToParcel writes, key then fieldId; changing only one of the two
     * orders would swap the fields.
     */
    public AdditionalInfo(Parcel in) {
        key = in.readString();
        fieldId = in.readString();
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(fieldId);
    }
}

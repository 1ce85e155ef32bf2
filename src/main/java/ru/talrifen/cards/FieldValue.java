/*
 * Holds one recognized document field as plain values, copying the acceptance flag and confidence
 * out of the engine's StringField so the object can be parcelled. The parcel carries, in this
 * order, the name, value, display value, validity byte and confidence, and the parcel constructor
 * reads them back in the same order.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

import biz.garretec.smartid.swig.StringField;

/**
 * One recognized field of a scanned document: its value, whether the engine accepted it, and its confidence.
 */
public class FieldValue implements Parcelable {

    public final String name;
    public final String value;
    public final String displayValue;
    public final boolean valid;
    public final double confidence;

    /**
     * status must be non-null, since both of its calls dereference it.
     */
    public FieldValue(String name, String value, String displayValue, StringField status) {
        this.name = name;
        this.value = value;
        this.displayValue = displayValue;
        // The StringField itself is not kept; only these two results are.
        this.valid = status.IsAccepted();
        this.confidence = status.GetConfidence();
    }

    protected FieldValue(Parcel in) {
        name = in.readString();
        value = in.readString();
        displayValue = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        valid = in.readByte() != 0;
        confidence = in.readDouble();
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(displayValue);
        dest.writeByte((byte) (valid ? 1 : 0));
        dest.writeDouble(confidence);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FieldValue> CREATOR = new Creator<FieldValue>() {
        @Override
        public FieldValue createFromParcel(Parcel in) {
            return new FieldValue(in);
        }

        @Override
        public FieldValue[] newArray(int size) {
            return new FieldValue[size];
        }
    };
}

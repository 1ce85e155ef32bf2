/*
 * Parcelable record of a label, a value and two ints. It writes them into a Parcel as numbered
 * fields placed between the open and finish calls of an object header.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public final class DeprecatedParcelData extends ParcelableBase {
    /**
     * Parcelable needs a static CREATOR field; here it is a ResultCreator.
     */
    public static final Parcelable.Creator<DeprecatedParcelData> CREATOR = new ResultCreator();

    public String label;
    public String value;
    public int major;
    public int minor;

    public DeprecatedParcelData(String label, String value, int major, int minor) {
        this.label = label;
        this.value = value;
        this.major = major;
        this.minor = minor;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here goes back to finishObjectHeader only after all four fields,
        // so every field write must stay between the two calls.
        int headerPosition = ParcelFieldCodec.beginObjectHeader(dest);
        ParcelFieldCodec.writeString(dest, 2, this.label, false);
        ParcelFieldCodec.writeString(dest, 3, this.value, false);
        ParcelFieldCodec.writeInt(dest, 4, this.major);
        ParcelFieldCodec.writeInt(dest, 5, this.minor);
        ParcelFieldCodec.finishObjectHeader(dest, headerPosition);
    }
}

/*
 * Rebuilds a DeprecatedParcelData from a parcel that holds an object header followed by tagged
 * fields. Each field's header int carries its id in the low 16 bits. Ids 2 to 5 fill the local
 * values and any other id is skipped, so a field that is missing keeps null or 0.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        String stringField2 = null;
        String stringField3 = null;
        int intField5 = 0;
        int readObjectHeader = DoubleCheck.readObjectHeader(in);
        int intField4 = 0;
        // The value from readObjectHeader marks where the object ends, and it bounds this loop.
        while (in.dataPosition() < readObjectHeader) {
            int readInt = in.readInt();
            // Example: a field header of 0x00080002 masks to id 2.
            switch (65535 & readInt) {
                case 2:
                    stringField2 = DoubleCheck.readString(in, readInt);
                    break;
                case 3:
                    stringField3 = DoubleCheck.readString(in, readInt);
                    break;
                case 4:
                    intField4 = DoubleCheck.readInt(in, readInt);
                    break;
                case 5:
                    intField5 = DoubleCheck.readInt(in, readInt);
                    break;
                default:
                    DoubleCheck.skipUnknownField(in, readInt);
                    break;
            }
        }
        DoubleCheck.skipToEnd(in, readObjectHeader);
        return new DeprecatedParcelData(stringField2, stringField3, intField4, intField5);
    }

    @Override
    public final Object[] newArray(int size) {
        return new DeprecatedParcelData[size];
    }
}

/*
 * Parcelable wrapper that pairs a connection result with optional extra response data and a
 * version number. writeToParcel writes the three fields as numbered entries inside one object
 * header from DoubleCheck, and the static CREATOR handles the reverse direction.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionResultHolder extends ParcelObject {
    public static final Parcelable.Creator<ConnectionResultHolder> CREATOR = new ConnectionResultHolderCreator();
    public final ConnectionResult connectionResult;
    public final ResponseData extra;
    public final int version;

    public ConnectionResultHolder(int version, ConnectionResult connectionResult, ResponseData extra) {
        this.version = version;
        this.connectionResult = connectionResult;
        this.extra = extra;
    }

    /**
     * Default holder: version 1, a ConnectionResult built with code 8 and two nulls, and no extra
     * data.
     */
    public ConnectionResultHolder() {
        this(1, new ConnectionResult(8, null, null), null);
    }

    public final ConnectionResult getConnectionResult() {
        return this.connectionResult;
    }

    public final ResponseData getExtra() {
        return this.extra;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // finishObject takes the value returned by beginObject, so the three field writes must
        // stay between these two calls.
        int a = DoubleCheck.beginObject(parcel);
        DoubleCheck.writeInt(parcel, 1, this.version);
        DoubleCheck.writeParcelable(parcel, 2, this.connectionResult, i, false);
        DoubleCheck.writeParcelable(parcel, 3, this.extra, i, false);
        DoubleCheck.finishObject(parcel, a);
    }
}

/*
 * Carries a name, email, phone and enabled flag through an Android Parcel. writeToParcel and the
 * Parcel constructor must use the same field order: name, email, phone, then the flag as an int.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecord implements Parcelable {
    /**
     * Android calls this creator to rebuild single records and arrays from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Parcelable.Creator<ParcelableRecord>() {

        @Override // android.os.Parcelable.Creator
        public ParcelableRecord createFromParcel(Parcel parcel) {
            return new ParcelableRecord(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ParcelableRecord[] newArray(int i) {
            return new ParcelableRecord[i];
        }
    };
    public boolean enabled;
    public String email;
    public String name;
    public String phone;

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public ParcelableRecord() {
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.email);
        parcel.writeString(this.phone);
        // The flag is written as 1 or 0, and reading treats any nonzero int as true.
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    public ParcelableRecord(Parcel parcel) {
        this.name = parcel.readString();
        this.email = parcel.readString();
        this.phone = parcel.readString();
        this.enabled = parcel.readInt() != 0;
    }
}

package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra information of a suggest description, carried through the parcel of {@link SuggestInfo}.
 */
public class AdditionalInfo implements Parcelable {

    public static final Creator<AdditionalInfo> CREATOR = new Creator<AdditionalInfo>() {
        @Override
        public AdditionalInfo createFromParcel(Parcel in) {
            return new AdditionalInfo();
        }

        @Override
        public AdditionalInfo[] newArray(int size) {
            return new AdditionalInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

package ru.talrifen.cards;

import android.os.Parcel;

/**
 * A value that writes itself into a parcel (read back by its own fill/read method).
 */
public interface ParcelWritable {

    /**
     * The write order of fields must match the order its reader consumes them.
     */
    void writeToParcel(Parcel destination);
}

/*
 * Gives subclasses a final describeContents of 0, meaning no file descriptors.
 */
package ru.talrifen.cards;

public abstract class ParcelableBase implements SafeParcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}

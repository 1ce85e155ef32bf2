/*
 * Stores a boolean baseline that survives parceling as an int, and lets subclasses decide through
 * evaluateValue whether a form field differs from it. hasChanged answers only for fields attached
 * to a form and throws IllegalStateException otherwise.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class ChangeTrackingState implements Parcelable {
    public boolean changed;

    public ChangeTrackingState() {
        this.changed = false;
    }

    public abstract boolean evaluateValue(FormField<?> formField);

    public int describeContents() {
        return 0;
    }

    public ChangeTrackingState(Parcel parcel) {
        // Reads the single int that writeToParcel writes, and any nonzero value restores true.
        this.changed = parcel.readInt() != 0;
    }

    public ChangeTrackingState(boolean z) {
        this.changed = z;
    }

    public final boolean hasChanged(FormField<?> formField) {
        if (formField.isAttachedToForm()) {
            return this.changed != evaluateValue(formField);
        }
        throw new IllegalStateException("Field is not attached to a form");
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.changed ? 1 : 0);
    }
}

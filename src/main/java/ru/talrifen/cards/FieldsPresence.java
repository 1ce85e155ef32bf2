package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Decides which fields of a form take part in a view of it (the expanded steps or the collapsed
 * list): a field is present when the condition is satisfied for it.
 */
public abstract class FieldsPresence implements Parcelable {

    /**
     * The field may be null; Collapsed treats null as not present.
     */
    public abstract boolean isSatisfied(FormField<?> field);

    /**
     * Does nothing by default.
     */
    public void apply(FormField<?> field) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no state. A subclass with fields must write them itself and read them back in its
     * CREATOR; Collapsed has none.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    /**
     * Presence of the collapsed form: every visible field.
     */
    public static class Collapsed extends FieldsPresence {

        public static final Parcelable.Creator<Collapsed> CREATOR = new Parcelable.Creator<Collapsed>() {
            @Override
            public Collapsed createFromParcel(Parcel source) {
                return new Collapsed();
            }

            @Override
            public Collapsed[] newArray(int size) {
                return new Collapsed[size];
            }
        };

        @Override
        public boolean isSatisfied(FormField<?> field) {
            return field != null && field.isVisible();
        }
    }
}

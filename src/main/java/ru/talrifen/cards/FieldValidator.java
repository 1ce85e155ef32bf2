/*
 * Defines a Parcelable rule on form fields that holds only for a non-null field that is
 * meaningful, editable and attached to a form. Parcelling carries no state, so any instance read
 * back is a plain default one.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

public class FieldValidator extends FieldsPresence {
    /**
     * createFromParcel reads nothing from the source and always builds a new default instance.
     */
    public static final Parcelable.Creator<FieldValidator> CREATOR = new Parcelable.Creator<FieldValidator>() {
        @Override
        public FieldValidator createFromParcel(final Parcel source) {
            return new FieldValidator();
        }

        @Override
        public FieldValidator[] newArray(final int capacity) {
            return new FieldValidator[capacity];
        }
    };

    public FieldValidator() {
    }

    public FieldValidator(final Parcel in) {
    }

    @Override
    public boolean isSatisfied(final FormField<?> field) {
        // The null check comes first, so the later calls never run on a null field.
        return field != null && field.isMeaningful() && field.isEditable()
                && field.isAttachedToForm();
    }

    public boolean onValidate(final FormField<?> field) {
        return true;
    }

    @Override
    public void apply(final FormField<?> field) {
        if (field != null && !field.isAttachedToForm()) {
        }
    }
}

/*
 * Shows or hides a form field from a trigger value, keeping its meaningfulness in step; CREATOR
 * rebuilds it from a Parcel.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Modifier that sets visibility and meaningfulness of a {@link FormField}
 * from the boolean value of the trigger.
 */
public class VisibilityRule extends FieldAction {

    @Override
    public void apply(FormField<?> field, Object value) {
        // Only text equal to "true", ignoring case, shows the field; any other text hides it, and
        // a null value throws NullPointerException.
        boolean visible = Boolean.parseBoolean(value.toString());
        field.setVisible(visible);
        field.setMeaningful(visible);
    }

    public VisibilityRule() {}

    /**
     * Used by CREATOR; reading the parcel is left to FieldAction.
     */
    public VisibilityRule(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<VisibilityRule> CREATOR = new Parcelable.Creator<VisibilityRule>() {
        @Override
        public VisibilityRule createFromParcel(Parcel source) {
            return new VisibilityRule(source);
        }

        @Override
        public VisibilityRule[] newArray(int size) {
            return new VisibilityRule[size];
        }
    };
}

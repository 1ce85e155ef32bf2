/*
 * Judges a form field by looking up another field by name in the same form and returning that
 * field's validation result. The rule is parcelled with its changed flag and the target name.
 */
package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Правило валидации, зависящее от валидации другого поля.
 */
public class FieldValidationRule extends ChangeTrackingState {
    public String fieldName;

    public FieldValidationRule(String fieldName) {
        this.fieldName = fieldName;
    }

    public FieldValidationRule(String fieldName, boolean changed) {
        super(changed);
        this.fieldName = fieldName;
    }

    @Override
    public boolean evaluateValue(FormField<?> extendedFormField) {
        FormField<?> formField = extendedFormField.getForm().findFieldById(0, fieldName);
        if (formField != null) {
            return formField.obtainValidationResult(true).valid;
        }
        throw new IllegalStateException(String.format("Target field (%s) not found", fieldName));
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The changed flag goes first as 1 or 0, then fieldName. The Parcel constructor reads
        // fieldName after super(in), so this order must stay the same.
        dest.writeInt(changed ? 1 : 0);
        dest.writeString(fieldName);
    }

    public FieldValidationRule(Parcel in) {
        super(in);

        fieldName = in.readString();
    }

    public static final Parcelable.Creator<FieldValidationRule> CREATOR =
            new Parcelable.Creator<FieldValidationRule>() {
                @Override
                public FieldValidationRule createFromParcel(Parcel parcel) {
                    return new FieldValidationRule(parcel);
                }

                @Override
                public FieldValidationRule[] newArray(int size) {
                    return new FieldValidationRule[size];
                }
            };
}

package ru.talrifen.cards;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Validates a field (e.g. a scan button) by another field of its form, found by parameter key:
 * it holds while that field passes its own checks.
 */
public class LinkedFieldValidator extends FieldValidator {

    public static final Parcelable.Creator<LinkedFieldValidator> CREATOR = new Parcelable.Creator<LinkedFieldValidator>() {
        @Override
        public LinkedFieldValidator createFromParcel(Parcel source) {
            // Reads back the one string that writeToParcel writes.
            return new LinkedFieldValidator(source.readString());
        }

        @Override
        public LinkedFieldValidator[] newArray(int size) {
            return new LinkedFieldValidator[size];
        }
    };

    public final String fieldId;

    public LinkedFieldValidator(String fieldId) {
        this.fieldId = fieldId;
    }

    @Override
    public boolean onValidate(FormField<?> field) {
        Form form = field.getForm();
        // With no form, or no field under that id, the check passes.
        FormField<?> linked = form != null ? form.findFieldById(0, fieldId) : null;
        // Only the linked field's own result decides. This field's value is not looked at.
        return linked == null || linked.obtainValidationResult(false).valid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fieldId);
    }
}

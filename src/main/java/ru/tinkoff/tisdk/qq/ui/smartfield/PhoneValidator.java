/*
 * Accepts a phone field only when its collected value is non-null and its string form passes
 * Phone.Companion.validatePhone.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield;

import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FormField;
import ru.tinkoff.tisdk.subject.Phone;

public class PhoneValidator extends FieldValidator {

    @Override
    public boolean onValidate(FormField<?> formField) {
        // The value is checked for null first, and only its toString() result is validated.
        Object value = formField.getCollectedParameterValue();
        return value != null && Phone.Companion.validatePhone(value.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The validator has no fields, so nothing is written, and CREATOR simply builds a fresh
     * instance.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Parcelable.Creator<PhoneValidator> CREATOR = new Parcelable.Creator<PhoneValidator>() {
        public PhoneValidator createFromParcel(Parcel in) {
            return new PhoneValidator();
        }

        public PhoneValidator[] newArray(int size) {
            return new PhoneValidator[size];
        }
    };
}

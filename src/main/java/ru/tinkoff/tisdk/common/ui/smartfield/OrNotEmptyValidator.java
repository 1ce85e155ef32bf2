/*
 * Validates a field by two other fields rather than its own value, using
 * OtherNotEmptyValidator.isNotEmpty for each. It is parcelled as just the two ids.
 */
package ru.tinkoff.tisdk.common.ui.smartfield;

import android.os.Parcel;
import android.os.Parcelable;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.FormField;

/**
 * Valid when at least one of two other fields of the same form, found by their ids, holds a value.
 */
public class OrNotEmptyValidator extends FieldValidator {

    public final String firstFieldId;
    public final String secondFieldId;

    public OrNotEmptyValidator(String firstFieldId, String secondFieldId) {
        this.firstFieldId = firstFieldId;
        this.secondFieldId = secondFieldId;
    }

    @Override
    public boolean onValidate(FormField<?> f) {
        // The second field is looked up only when the first is empty; a missing form or field
        // counts as empty, so two unknown ids make the field invalid.
        return OtherNotEmptyValidator.isNotEmpty(f, firstFieldId) || OtherNotEmptyValidator.isNotEmpty(f, secondFieldId);
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(firstFieldId);
        parcel.writeString(secondFieldId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrNotEmptyValidator> CREATOR = new Parcelable.Creator<OrNotEmptyValidator>() {
        @Override
        public OrNotEmptyValidator createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the two reads come back in the order
            // writeToParcel wrote them.
            return new OrNotEmptyValidator(source.readString(), source.readString());
        }

        @Override
        public OrNotEmptyValidator[] newArray(int size) {
            return new OrNotEmptyValidator[size];
        }
    };
}

/*
 * Validates a field by whether another field of its form, found by id, has a value whose text is
 * not empty; the field's own value is not checked. The parcel holds only that id.
 */
package ru.tinkoff.tisdk.common.ui.smartfield;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ru.talrifen.cards.FieldValidator;
import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;

/**
 * Valid when another field of the same form, found by its id, holds a value.
 */
public class OtherNotEmptyValidator extends FieldValidator {

    public final String otherFieldId;

    public OtherNotEmptyValidator(String otherFieldId) {
        this.otherFieldId = otherFieldId;
    }

    @Override
    public boolean onValidate(FormField<?> f) {
        return isNotEmpty(f, otherFieldId);
    }

    static boolean isNotEmpty(FormField<?> f, String fieldId) {
        Form form = f.getForm();
        // A field with no form, or an id the form doesn't find, leaves other null, and that counts
        // as empty.
        FormField<?> other = form != null ? form.findFieldById(0, fieldId) : null;
        Object value = other != null ? other.getValue() : null;
        // Any non-null value is judged by its toString(), so a number 0 gives the text 0 and
        // counts as filled, and so does a single space.
        return value != null && !TextUtils.isEmpty(value.toString());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(otherFieldId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OtherNotEmptyValidator> CREATOR = new Parcelable.Creator<OtherNotEmptyValidator>() {
        @Override
        public OtherNotEmptyValidator createFromParcel(Parcel source) {
            return new OtherNotEmptyValidator(source.readString());
        }

        @Override
        public OtherNotEmptyValidator[] newArray(int size) {
            return new OtherNotEmptyValidator[size];
        }
    };
}

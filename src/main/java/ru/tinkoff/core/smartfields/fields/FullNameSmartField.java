/*
 * Builds a full name from three inner string fields kept in fixed order: index 0 is the last name,
 * 1 the first name and 2 the middle name. The value is never stored on this field itself: getValue
 * assembles a FullName from the inner fields each time, and onNewValue pushes the parts back down
 * into them. The text form splits on the joiner into at most three parts, in last-first-middle
 * order. Validation checks for emptiness first, then each inner field.
 */
package ru.tinkoff.core.smartfields.fields;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValidationResult;
import ru.tinkoff.core.smartfields.model.FullName;
import ru.talrifen.cards.R;

/**
 * Smart field for full name input: last/first/middle name
 */
public class FullNameSmartField extends FormField<FullName> {

    public FullNameSmartField() {
        super();

        // TYPE_CLASS_TEXT | TYPE_TEXT_FLAG_CAP_WORDS
        FormField<String> f = new StringSmartField();
        // Insertion order fixes the indexes that getField relies on; each parameter key labels one
        // part.
        f.setParameterKey("FullNameSmartField_last");
        f.getInfo().inputType = 8193;
        addField(f);

        f = new StringSmartField();
        f.setParameterKey("FullNameSmartField_first");
        f.getInfo().inputType = 8193;
        addField(f);

        f = new StringSmartField();
        f.setParameterKey("FullNameSmartField_middle");
        f.getInfo().inputType = 8193;
        addField(f);
    }

    @SuppressWarnings("unchecked")
    public StringSmartField getField(int index) {
        // The cast holds for the fields the constructor adds, all of which are StringSmartField.
        return (StringSmartField) getInnerFields().get(index);
    }

    public final FullName getFullName() {
        // Arguments are passed as first (1), middle (2), last (0), matching how onNewValue maps
        // the FullName parts back to those indexes.
        FullName value = new FullName(
                getField(1).getValue(),
                getField(2).getValue(),
                getField(0).getValue()
        );
        return value;
    }

    @Override
    public void fillByParcel(Parcel in) {
        // Drops the constructor-built inner fields before the base class reads the parcel.
        getInnerFields().clear();
        super.fillByParcel(in);
    }

    @Override
    public Object getParameterValue() {
        FullName fullName = getValue();
        return fullName == null ? null : fullName.toFioString(getJoiner());
    }

    @Override
    public String getStringValue() {
        return prepareStringValue();
    }

    @Override
    public FullName getValue() {
        FullName value = getFullName();
        // A name whose parts are all null means nothing was entered, so it is reported as no
        // value.
        return value.fieldsAreNull() ? null : value;
    }

    @Override
    public void onAttachToForm(Context context) {
        super.onAttachToForm(context);
        if (TextUtils.isEmpty(getField(0).getTitle())) {
            getField(0).setTitle(context.getString(R.string.core_last_name_title));
        }
        if (TextUtils.isEmpty(getField(1).getTitle())) {
            getField(1).setTitle(context.getString(R.string.core_first_name_title));
        }
        if (TextUtils.isEmpty(getField(2).getTitle())) {
            getField(2).setTitle(context.getString(R.string.core_middle_name_title));
        }
    }

    @Override
    public void onNewValue(FullName value) {
        if (value == null) {
            for (FormField<?> field : getInnerFields()) {
                field.updateValue(null, false);
            }
        } else {
            getField(1).updateValue(value.firstName, false);
            getField(2).updateValue(value.middleName, false);
            getField(0).updateValue(value.lastName, false);
        }
    }

    @Override
    public ValidationResult onValidate() {
        // Emptiness is judged on the joined name. Only a non-empty name goes on to per-part
        // validation, where the first failing part makes the whole field invalid.
        String value = getFullName().toFioString();

        if (TextUtils.isEmpty(value)) {
            return ValidationResult.ofEmpty(!getInfo().required);
        }

        for (FormField<?> field : getInnerFields()) {
            if (!field.validate()) {
                return ValidationResult.invalid();
            }
        }
        return ValidationResult.valid();
    }

    /**
     * Writes nothing of its own, because the value is derived from the inner fields.
     */
    @Override
    public void writeValueToParcel(Parcel dest) {
    }

    /**
     * Returns null to match the empty write; the name comes from the inner fields.
     */
    @Override
    public FullName readValueFromParcel(Parcel in) {
        return null;
    }

    @Override
    public String prepareStringValue() {
        FullName value = getValue();
        return value == null ? null : value.toString();
    }

    @Override
    public FullName stringToValueInstance(String fioString) {
        if (TextUtils.isEmpty(fioString)) {
            return null;
        }

        FullName value = new FullName();
        // \Q and \E quote the joiner so that characters such as '.' or '|' split literally. The
        // limit of 3 keeps everything after the second joiner in the middle name: with a space
        // joiner, "A B C D" gives last A, first B and middle "C D".
        String pattern = new StringBuilder("\\Q").append(getJoiner()).append("\\E").toString();
        String[] data = fioString.trim().split(pattern, 3);
        if (data.length > 0) {
            value.lastName = data[0];
        }
        if (data.length > 1) {
            value.firstName = data[1];
        }
        if (data.length > 2) {
            value.middleName = data[2];
        }
        return value;
    }
}

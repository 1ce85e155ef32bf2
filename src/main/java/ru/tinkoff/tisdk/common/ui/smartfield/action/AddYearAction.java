/*
 * Sets a date field to one year after its own current value. onPerform swaps in a value source
 * that, for a DateSmartField target, returns that field's date plus one year. The inherited
 * perform then hands that value to apply, which writes it into the field. Targets that are not
 * date fields fall back to the inherited lookup, and apply leaves them untouched.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;

import ru.talrifen.cards.FieldAction;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ValueInserter;
import ru.tinkoff.core.smartfields.fields.DateSmartField;
import ru.tinkoff.tisdk.utils.DateUtils;

public class AddYearAction extends FieldAction {

    public static final Parcelable.Creator<AddYearAction> CREATOR = new Parcelable.Creator<AddYearAction>() {
        @Override
        public AddYearAction createFromParcel(Parcel parcel) {
            return new AddYearAction(parcel);
        }

        @Override
        public AddYearAction[] newArray(int size) {
            return new AddYearAction[size];
        }
    };

    public AddYearAction(String targetFieldKey) {
        ArrayList<String> targetFieldKeys = new ArrayList<String>();
        targetFieldKeys.add(targetFieldKey);
        setTargetFieldKeys(targetFieldKeys);
    }

    public AddYearAction(Parcel in) {
        super(in);
    }

    @Override
    public void apply(FormField<?> targetField, Object value) {
        // The cast to Date relies on the value coming from the source built in onPerform below.
        if (targetField instanceof DateSmartField) {
            ((DateSmartField) targetField).updateValue((Date) value);
        }
    }

    @Override
    public void onPerform(FormField<?> initiator, ValueInserter.ValueSource scanner) {
        // The scanner passed in is replaced rather than wrapped. The new source never consults it,
        // so lookups for targets that are not date fields go to the inherited getTargetValue.
        super.onPerform(initiator, new ValueInserter.ValueSource() {
            @Override
            public Object getTargetValue(String fieldKey, String valueKey, FormField<?> targetField) {
                // The year is added to the target field's own value, not to the initiator's.
                if (targetField instanceof DateSmartField) {
                    return DateUtils.addYears(((DateSmartField) targetField).getValue(), 1);
                }
                return super.getTargetValue(fieldKey, valueKey, targetField);
            }
        });
    }
}

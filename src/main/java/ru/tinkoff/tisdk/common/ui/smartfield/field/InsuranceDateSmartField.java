/*
 * A date field with strict string parsing that also takes over the other field's expanded title
 * when merging.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.field;

import android.text.TextUtils;

import java.text.ParseException;
import java.util.Date;

import ru.talrifen.cards.FormField;
import ru.tinkoff.core.smartfields.fields.DateSmartField;

public class InsuranceDateSmartField extends DateSmartField {

    @Override
    public boolean mergeWith(FormField<Date> formField) {
        // чтобы сохранялись изменения в надписях
        setExpandedTitle(formField.getExpandedTitle().toString());
        return super.mergeWith(formField);
    }

    @Override
    public Date stringToValueInstance(String valueString) {
        if (TextUtils.isEmpty(valueString)) {
            return null;
        }
        try {
            Date date = getDateParser().parse(valueString);
            // The round-trip check accepts a date only if formatting it reproduces the exact
            // input. A lenient parse that rolls an out-of-range day into the next month therefore
            // yields null.
            if (valueString.equals(getDateParser().format(date))) {
                return date;
            }
        } catch (ParseException e) {
            // ignore
        }
        return null;
    }
}

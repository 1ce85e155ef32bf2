/*
 * When a popular-name suggestion is picked in a child field, this string field hands that item's
 * name and the child fields to AppUtils.updateInnerFields, and it hands null on stop.
 */
package ru.tinkoff.tcscore.smartfields.api.fields;

import java.util.List;

import ru.talrifen.cards.AppUtils;
import ru.talrifen.cards.FormField;
import ru.tinkoff.core.smartfields.fields.StringSmartField;
import ru.tinkoff.tcscore.smartfields.api.suggest.PopularNamesSuggestProvider;

public class ApiStringSmartField extends StringSmartField {

    @Override
    public void onChildFieldSuggestPicked(FormField<?> field, Object item) {
        super.onChildFieldSuggestPicked(field, item);
        List innerFields = getInnerFields();
        // A null item, a different suggestion type or missing child fields leave the children
        // untouched.
        if (item != null && innerFields != null) {
            if (item instanceof PopularNamesSuggestProvider.PopularNameItem) {
                String gender = ((PopularNamesSuggestProvider.PopularNameItem) item).name;
                AppUtils.updateInnerFields(gender, innerFields);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppUtils.updateInnerFields((String) null, getInnerFields());
    }
}

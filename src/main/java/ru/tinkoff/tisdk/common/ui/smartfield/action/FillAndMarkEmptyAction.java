/*
 * Fills and marks a field only while it is empty, meaning a null value or an empty string. Any
 * other value, even whitespace, is kept.
 */
package ru.tinkoff.tisdk.common.ui.smartfield.action;

import ru.talrifen.cards.FormField;

public class FillAndMarkEmptyAction extends FillAndMarkAction {

    @Override
    public void apply(FormField<?> targetField, Object value) {
        Object currentFieldValue = targetField.getValue();
        if (currentFieldValue == null || (currentFieldValue instanceof String && ((String) currentFieldValue).isEmpty())) {
            super.apply(targetField, value);
        }
    }
}

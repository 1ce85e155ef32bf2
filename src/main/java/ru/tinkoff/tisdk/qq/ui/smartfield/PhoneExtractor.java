/*
 * Turns the phone smart field's raw string into the value sent onward, with plus signs removed.
 */
package ru.tinkoff.tisdk.qq.ui.smartfield;

import ru.talrifen.cards.FormField;
import ru.tinkoff.core.smartfields.ValueExtractor;
import ru.tinkoff.tcscore.smartfields.api.fields.PreqStringSmartField;

public class PhoneExtractor implements ValueExtractor {
    public static final String PLUS_CHAR = "+";

    @Override
    public Object extract(FormField<?> formField) {
        // The cast throws ClassCastException if the field is not a PreqStringSmartField.
        PreqStringSmartField smartField = (PreqStringSmartField) formField;
        String value = (String) smartField.getParameterValue();
        // String.replace removes every "+", not only a leading one: "+12+3" becomes "123"; a null
        // value passes through as null.
        return value != null ? value.replace(PLUS_CHAR, "") : null;
    }

}

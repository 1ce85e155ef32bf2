package ru.tinkoff.tisdk.common.ui.smartfield;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ru.talrifen.cards.Form;
import ru.talrifen.cards.FormField;
import ru.tinkoff.tisdk.common.ui.view.LayoutToken;

/**
 * Adds fields to a form row by row and records in the token map, by parameter key, where each
 * field's view goes: the first field of a row starts a new line.
 */
public final class SmartFormUtils {

    private SmartFormUtils() {
    }

    public static void addRowToForm(Form form, Map<String, LayoutToken> tokens, FormField<?> field, boolean firstInForm) {
        addRowToForm(form, tokens, Collections.<FormField<?>>singletonList(field), firstInForm);
    }

    /**
     * For fields A and B with firstInForm true, A gets onNewLine and firstInForm, and B gets
     * neither. A later field with the same key replaces the token.
     */
    public static void addRowToForm(Form form, Map<String, LayoutToken> tokens, List<FormField<?>> fields, boolean firstInForm) {
        for (int i = 0; i < fields.size(); i++) {
            FormField<?> field = fields.get(i);
            form.addField(field);
            LayoutToken token = new LayoutToken();
            token.onNewLine = i == 0;
            token.firstInForm = firstInForm && i == 0;
            tokens.put(field.getParameterKey(), token);
        }
    }
}

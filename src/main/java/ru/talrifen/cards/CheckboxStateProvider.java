package ru.talrifen.cards;

import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;

/**
 * The checkbox of a list field is checked while the field has a selected item.
 */
public class CheckboxStateProvider {

    public final SimpleListSmartField field;

    public CheckboxStateProvider(SimpleListSmartField field) {
        this.field = field;
    }

    public boolean isChecked() {
        return field.getValue() != null;
    }
}

package ru.talrifen.cards;

import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;

/**
 * The checkbox of a list field is checked while the field's first item ("yes") is selected.
 */
public class CheckboxStateProvider {

    public final SimpleListSmartField field;

    public CheckboxStateProvider(SimpleListSmartField field) {
        this.field = field;
    }

    public boolean isChecked() {
        // An empty item list reads as unchecked instead of failing on get(0). A null value also
        // reads as unchecked.
        return !field.getItems().isEmpty() && field.getItems().get(0).equals(field.getValue());
    }
}

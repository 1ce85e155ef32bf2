package ru.talrifen.cards;

import android.widget.CompoundButton;

import java.util.List;

import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;

/**
 * Checking the box selects the list field's first item; unchecking clears the value.
 */
public class CheckboxSelectionListener implements CompoundButton.OnCheckedChangeListener {

    public final SimpleListSmartField field;

    public CheckboxSelectionListener(SimpleListSmartField field) {
        this.field = field;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        List<ListItem> items = field.getItems();
        field.updateValue(isChecked && !items.isEmpty() ? items.get(0) : null, false);
    }
}

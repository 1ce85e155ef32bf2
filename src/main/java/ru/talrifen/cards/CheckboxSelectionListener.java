package ru.talrifen.cards;

import android.widget.CompoundButton;

import ru.tinkoff.core.smartfields.fields.SimpleListSmartField;

/**
 * Checking the box selects the list field's first item ("yes"); unchecking selects the second ("no").
 */
public class CheckboxSelectionListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Items 0 and 1 are picked by position, so the field's item order decides what checked and
     * unchecked mean.
     */
    public final SimpleListSmartField field;

    public CheckboxSelectionListener(SimpleListSmartField field) {
        this.field = field;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // picked as the list's own tap picks an item: the one item selected, in place of the other
        field.getAdapter().onItemClicked(isChecked ? 0 : 1);
    }
}

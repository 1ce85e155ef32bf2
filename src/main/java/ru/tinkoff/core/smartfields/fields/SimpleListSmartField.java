/*
 * List field whose value is a single selected ListItem, taken from the adapter's selectedItems
 * set. Its string form is the item's stringValue and its parameter is the item's parameterValue,
 * while parsing accepts a key, stringValue or parameterValue. Parcels carry all items first and
 * then the selected item. Setting null removes the current selection before the base update runs.
 */
package ru.tinkoff.core.smartfields.fields;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import ru.talrifen.cards.BaseItemAdapter;
import ru.talrifen.cards.ViewDelegate;
import ru.talrifen.cards.FormField;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.SimpleFieldAdapter;
import ru.talrifen.cards.ListSmartField;
import ru.talrifen.cards.ListViewDelegate;

/**
 * Simple list based smart field implementation,
 * its value is the first selected item of the adapter.
 */
public class SimpleListSmartField extends ListSmartField<ListItem> {
    @NonNull
    @SuppressWarnings("unchecked")
    @Override
    public BaseItemAdapter<ListItem, ?> createListItemsAdapter() {
        return new SimpleFieldAdapter(this, this);
    }

    @Override
    public ViewDelegate createViewDelegate() {
        return new ListViewDelegate(this);
    }

    @Nullable
    @Override
    public Object getParameterValue() {
        ListItem value = this.getValue();
        return value == null ? null : value.parameterValue;
    }

    /**
     * Returns the first element in the selected set's iteration order, or null when the set is
     * empty. With several selected items, which one comes back depends on that order.
     */
    public ListItem getSelectedItem() {
        Set<ListItem> selectedItems = adapter.getSelectedItems();
        //noinspection LoopStatementThatDoesntLoop
        for (ListItem item : selectedItems) {
            return item;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean mergeWith(FormField<ListItem> fb) {
        // The other field's items and then its adapter's selected set both go through setItems, in
        // that order, before the base merge.
        reportChangesIfAny(fb);

        if (fb instanceof ListSmartField) {
            ListSmartField hc = (ListSmartField) fb;
            // The items, then (as a set) the selection of the other field.
            adapter.setItems(hc.getItems());
            //noinspection RedundantCast
            BaseItemAdapter theirAdapter = (BaseItemAdapter) hc.getAdapter();
            adapter.setItems(theirAdapter.getSelectedItems());
        }

        return super.mergeWith(fb);
    }

    @Nullable
    @Override
    public String prepareStringValue() {
        // Null when nothing is selected; otherwise the selected item's stringValue.
        return getValue() == null ? null : getValue().stringValue;
    }

    @Override
    public void writeValueToParcel(final Parcel out) {
        // Writes all items and then the selected item, the order readValueFromParcel reads them.
        // The selected item is written as null when there is none.
        out.writeTypedList(adapter.allItems);
        out.writeParcelable(getSelectedItem(), 0);
    }

    @Override
    public ListItem getValue() {
        return getSelectedItem();
    }

    @Override
    public void onNewValue(final ListItem newValue) {
        super.onNewValue(newValue);
        // The new item is added without clearing the current selection. A null value only
        // refreshes the list.
        if (newValue != null) adapter.selectedItems.add(newValue);
        adapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public ListItem readValueFromParcel(final Parcel in) {
        in.readTypedList(adapter.allItems, ListItem.CREATOR);
        return in.readParcelable(ListItem.class.getClassLoader());
    }

    @Override
    public ListItem stringToValueInstance(@Nullable final String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return null;
        }

        // Items are checked in list order, and the first whose key, stringValue or parameterValue
        // equals the input wins. No match gives null.
        for (ListItem item : adapter.allItems) {
            if (inputString.equals(item.key)
                    || inputString.equals(item.stringValue)
                    || inputString.equals(item.parameterValue)) {
                return item;
            }
        }

        return null;
    }

    @Override
    public void updateValue(final ListItem value, final boolean skipOnChangeCallback) {
        if (value == null) {
            // A null value removes the current first selected item before the base update, so
            // clearing the value also clears the selection shown in the list.
            adapter.selectedItems.remove(getSelectedItem());
            adapter.notifyDataSetChanged();
        }
        super.updateValue(value, skipOnChangeCallback);
    }
}

/*
 * Turns a list field into a multi-select field whose value is the set of selected ListItem
 * objects, or null when nothing is selected. The adapter's selectedItems set holds the selection
 * and allItems holds every choice, and each conversion reads or writes those two collections.
 * Strings are parsed by matching pieces against each item's stringValue, while output strings are
 * built by TextUtils.join, which uses each item's toString. Parcels carry all items first and then
 * the selection, so the list of choices is restored before any selected item refers to it.
 */
package ru.tinkoff.core.smartfields.fields;

import android.os.Parcel;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Set;

import ru.talrifen.cards.BaseItemAdapter;
import ru.talrifen.cards.ViewDelegate;
import ru.talrifen.cards.SimpleFieldAdapter;
import ru.talrifen.cards.ListItem;
import ru.talrifen.cards.ListSmartField;
import ru.talrifen.cards.ListViewDelegate;

/**
 * List smart field implementation with support for multiple selection.
 * Its adapter is switched to multiple selection mode.
 */
public class MultichoiceListSmartField extends ListSmartField<Object> {
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public BaseItemAdapter<ListItem, ?> createListItemsAdapter() {
        SimpleFieldAdapter adapter = new SimpleFieldAdapter(this, this);
        // multiple selection mode
        adapter.selectionMode = 2;

        return adapter;
    }

    @Override
    public ViewDelegate createViewDelegate() {
        return new ListViewDelegate(this);
    }

    @Nullable
    @Override
    public Object getParameterValue() {
        return prepareStringValue();
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Object getValue() {
        Set<ListItem> selectedItems = adapter.getSelectedItems();

        // An empty selection is reported as null rather than an empty set, so callers test for
        // null to detect no value.
        return selectedItems.isEmpty() ? null : selectedItems;
    }

    @Override
    public void onNewValue(final Object newValue) {
        //noinspection unchecked
        Set<ListItem> items = (Set<ListItem>) newValue;
        super.onNewValue(items);
        if (items == null || items.isEmpty()) {
            return;
        }

        // Items are added to the current selection without clearing it first, so a new value
        // merges with what is already selected; null or an empty set leaves the selection as it
        // is.
        adapter.selectedItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public String prepareStringValue() {
        String serializedValue = TextUtils.join(getJoiner(), adapter.getSelectedItems());

        // An empty join result (no selection) becomes null, which getParameterValue then returns
        // as well.
        return TextUtils.isEmpty(serializedValue) ? null : serializedValue;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public Object stringToValueInstance(@Nullable final String inputString) {
        if (TextUtils.isEmpty(inputString)) {
            return null;
        }

        return splitToItems(inputString, getJoiner());
    }

    @Nullable
    @Override
    public Object readValueFromParcel(final Parcel in) {
        // readTypedList refills adapter.allItems in place with the parcelled items. It must run
        // before the selection is read, matching the order writeValueToParcel uses.
        in.readTypedList(adapter.allItems, ListItem.CREATOR);

        Set<ListItem> selectedItems = new HashSet<>();
        int selectedItemsCount = in.readInt();
        for (int i = 0; i < selectedItemsCount; i++) {
            selectedItems.add((ListItem) in.readParcelable(ListItem.class.getClassLoader()));
        }
        return selectedItems;
    }

    @Override
    public void writeValueToParcel(final Parcel out) {
        out.writeTypedList(adapter.allItems);

        // The count is written ahead of the items so readValueFromParcel knows how many
        // readParcelable calls to make.
        int selectedItemsCount = adapter.getSelectedItems().size();
        out.writeInt(selectedItemsCount);
        for (ListItem selectedItem : adapter.getSelectedItems()) {
            out.writeParcelable(selectedItem, 0);
        }
    }

    @Override
    public String serializeValueToString() {
        // Uses the backspace character as the delimiter, and deserializeAndApplyValue splits on
        // that same character.
        return TextUtils.join("\b", adapter.getSelectedItems());
    }

    @Override
    public void deserializeAndApplyValue(final String serializedValue) {
        // The old selection is cleared and the list refreshed before the parsed items are added,
        // so the string fully replaces the selection instead of merging with it.
        adapter.selectedItems.clear();
        adapter.notifyDataSetChanged();
        adapter.selectedItems.addAll(splitToItems(serializedValue, "\b"));
        adapter.notifyDataSetChanged();
    }

    /**
     * Each piece is compared with the stringValue of every item in allItems, and all matches are
     * kept; unmatched pieces are dropped, and repeats collapse in the HashSet. For example,
     * "red\bblue" with items whose stringValue is "red", "green" and "blue" yields the red and
     * blue items.
     */
    public Set<ListItem> splitToItems(final String inputString, final String delimiter) {
        Set<ListItem> result = new HashSet<>();
        for (String item : TextUtils.split(inputString, delimiter)) {
            for (ListItem listItem : adapter.allItems) {
                if (item.equals(listItem.stringValue)) {
                    result.add(listItem);
                }
            }
        }
        return result;
    }
}

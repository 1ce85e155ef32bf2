package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list fields: the items live in the adapter it makes, its value comes from the
 * adapter's selection.
 */
public abstract class ListSmartField<T> extends FormField<T> implements ItemProvider, ItemSelector {

    /**
     * This runs while the object is being built, before subclass fields are set, so
     * createListItemsAdapter must not read them.
     */
    public final BaseItemAdapter<ListItem, ?> adapter = createListItemsAdapter();

    public abstract BaseItemAdapter<ListItem, ?> createListItemsAdapter();

    @Override
    public List<ListItem> getItems() {
        // A copy: changes to it do not reach the adapter.
        return new ArrayList<>(adapter.allItems);
    }

    public void setItems(List<? extends ListItem> items) {
        adapter.setItems(items);
    }

    public BaseItemAdapter<ListItem, ?> getAdapter() {
        return adapter;
    }

    /**
     * The selection lives in the adapter; subclasses put the new value there.
     */
    @Override
    public void onNewValue(T value) {
    }

    @Override
    public ListSmartField getListSmartField() {
        return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemSelected(ListItem item) {
        // The value now comes from the adapter's selection and is pushed through updateValue.
        updateValue(getValue(), false);
    }

    /**
     * Tells the form when the other field brings a value different from this one.
     */
    public void reportChangesIfAny(FormField<T> other) {
        String ours = getStringValue();
        String theirs = other.getStringValue();
        // Null-safe compare: two nulls count as equal, and then nothing is reported.
        if (ours == null ? theirs != null : !ours.equals(theirs)) {
            onValueTextEdited(theirs);
        }
    }
}

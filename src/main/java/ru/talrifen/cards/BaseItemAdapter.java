/*
 * Keeps the shown items in allItems and the selection in selectedItems, and binds each row through
 * BaseViewHolder.setChecked with its checked state. Taps come back through onItemClicked (the
 * ItemListener side), which BaseViewHolder calls with the adapter position. The selection is
 * updated according to selectionMode, every row is redrawn, and the selector is told which item
 * was tapped. The item list and the selection are replaced separately by the two setItems
 * overloads.
 */
package ru.talrifen.cards;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Adapter of a list field: all its items and the selected ones; selection mode 1 keeps one
 * selected item, 2 any number.
 */
public abstract class BaseItemAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements ItemListener {

    public final ItemProvider provider;

    public final ItemSelector selector;

    /**
     * Items in display order; adapter positions index this list.
     */
    public final List<T> allItems = new ArrayList<>();

    /**
     * Insertion-ordered; membership uses the items' equals and hashCode, so equal items in
     * allItems show the same checked state.
     */
    public final Set<T> selectedItems = new LinkedHashSet<>();

    public int selectionMode = 1;

    public ViewGroup container;

    public ViewGroup hostView;

    public BaseItemAdapter(ItemProvider provider, ItemSelector selector) {
        this.provider = provider;
        this.selector = selector;
    }

    public Set<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Replaces the shown items; null leaves the list empty. An argument whose static type is a Set
     * picks the overload below, which replaces the selection instead.
     */
    public void setItems(Collection<? extends T> items) {
        allItems.clear();
        if (items != null) {
            allItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Given as a set (another adapter's selection), the items become the selected ones.
     */
    public void setItems(Set<? extends T> selected) {
        selectedItems.clear();
        if (selected != null) {
            selectedItems.addAll(selected);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Both fields point at the same RecyclerView.
        container = recyclerView;
        hostView = recyclerView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(VH holder, int position) {
        // A row is checked when its item is in selectedItems.
        T item = allItems.get(position);
        ((BaseViewHolder) holder).setChecked(selectedItems.contains(item), item);
    }

    @Override
    public int getItemCount() {
        return allItems.size();
    }

    @Override
    public void onItemClicked(int position) {
        // Ignores out-of-range positions, such as -1 (RecyclerView.NO_POSITION) from a holder that
        // is not laid out.
        if (position < 0 || position >= allItems.size()) {
            return;
        }
        T item = allItems.get(position);
        // Mode 2 toggles: remove returns false when the item was absent, and the item is then
        // added. Tapping A, then B, then A leaves only B selected.
        if (selectionMode == 2) {
            if (!selectedItems.remove(item)) {
                selectedItems.add(item);
            }
        } else {
            // Any mode other than 2 replaces the selection with the tapped item, so tapping the
            // selected item again keeps it selected.
            selectedItems.clear();
            selectedItems.add(item);
        }
        notifyDataSetChanged();
        // Every item type T used here must be a ListItem, or this cast throws.
        selector.onItemSelected((ListItem) item);
    }
}

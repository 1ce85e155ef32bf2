package ru.talrifen.cards;

/**
 * Told by a list adapter when the user picks an item; names the list field the adapter serves.
 */
public interface ItemSelector {

    /**
     * The adapter reaches the field it serves through this, not through its own reference.
     */
    ListSmartField getListSmartField();

    /**
     * ListSmartField answers by re-reading its value from the adapter and pushing it on.
     */
    void onItemSelected(ListItem item);
}

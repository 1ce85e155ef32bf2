/*
 * Wraps one document-list entry together with a packed int type. The low four bits hold the view
 * type and higher bits hold logical flags such as the barrier marker. Visibility is changed by
 * swapping only the view-type bits, so the flags are kept.
 */
package ru.talrifen.mcp.ui.adapters;

public class DocumentsListViewItem<T> {
    public static final int VIEW_DOCUMENT = 0;
    public static final int VIEW_SECTION = 1;
    public static final int VIEW_HIDDEN = 3;
    /**
     * The view type lives in bits 0 to 3 and the LOGICAL_* flags lie above that mask.
     */
    public static final int VIEW_TYPE_MASK = 0x0F;
    public static final int LOGICAL_ITEM = 0x10;
    public static final int LOGICAL_BARRIER = 0x20;
    public static final int LOGICAL_SECTION = 0x40;
    private final T payload;
    private final int initialType;
    private int type;
    private int id = 1;

    public DocumentsListViewItem(T product, int type) {
        payload = product;
        this.type = type;
        initialType = type;
    }

    public T getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public boolean isBarrier() {
        return (type & LOGICAL_BARRIER) == LOGICAL_BARRIER;
    }

    public boolean isVisible() {
        return (type & VIEW_TYPE_MASK) != VIEW_HIDDEN;
    }

    public void setVisibility(boolean visible) {
        // The view-type bits are cleared and then set again. For a section created as 0x21, hiding
        // gives 0x23 and showing restores 0x21 from initialType.
        type &= ~VIEW_TYPE_MASK;
        type |= visible ? initialType & VIEW_TYPE_MASK : VIEW_HIDDEN;
    }

    public int getId() {
        return id;
    }
}

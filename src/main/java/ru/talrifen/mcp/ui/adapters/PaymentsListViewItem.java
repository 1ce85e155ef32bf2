/*
 * Pairs a payload with a fixed row kind for a payments list: a payment, a date header or a grey
 * separator.
 */
package ru.talrifen.mcp.ui.adapters;

public class PaymentsListViewItem<T> {
    /**
     * These are plain values compared as a whole, unlike the bit-packed types in
     * DocumentsListViewItem.
     */
    public static final int VIEW_PAYMENT = 0;
    public static final int VIEW_DATE = 1;
    public static final int VIEW_GREY_SEPARATOR = 2;
    private final T payload;
    private final int initialType;
    private int type;

    public PaymentsListViewItem(T itemModel, int type) {
        payload = itemModel;
        this.type = type;
        initialType = type;
    }

    public T getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }
}

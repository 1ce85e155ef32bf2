/*
 * Wraps a payload with an int type that packs the view type into its low four bits
 * (VIEW_TYPE_MASK) and logical flags into bits 4 to 6. Visibility is switched by swapping those
 * low bits between VIEW_HIDDEN and the view type given at construction, while the flag bits stay
 * untouched.
 */
package ru.talrifen.mcp.ui.adapters.penalty;

public class PenaltyGroupedListViewItem<T> {
    public static final int VIEW_PENALTY = 0, VIEW_DOCUMENT_SECTION = 1,
            VIEW_GREY_SEPARATOR = 2, VIEW_TYPE_OF_DOCUMENTS = 3, VIEW_ACT_PAY = 4, VIEW_HIDDEN = 5, VIEW_EMPTY_PENALTY = 6;
    public static final int LOGICAL_BARRIER = 1 << 5;
    public static final int LOGICAL_ITEM = 1 << 4;
    public static final int LOGICAL_SECTION = 1 << 6;
    public static final int VIEW_TYPE_MASK = 0x0F;

    private final T payload;
    private final int initialType;
    private int type;

    public PenaltyGroupedListViewItem(T item, int type){
        this.payload = item;
        this.type  = type;
        this.initialType = type;
    }

    public T getPayload() {
        return payload;
    }

    public int getType() {
        return this.type;
    }

    public boolean isBarrier() {
        return (this.type & LOGICAL_BARRIER) == LOGICAL_BARRIER;
    }

    public boolean isVisible() {
        return (this.type & VIEW_TYPE_MASK) != PenaltyGroupedListViewItem.VIEW_HIDDEN;
    }

    /**
     * Example: a barrier section starts as 32|1 = 33, hiding gives 32|5 = 37, and showing again
     * restores 33 from initialType.
     */
    public void setVisibility(boolean visible) {
        this.type &= ~VIEW_TYPE_MASK;
        this.type |= visible ? (initialType & VIEW_TYPE_MASK) : VIEW_HIDDEN;
    }
}

/*
 * Receives list change notifications: changed, inserted, moved and removed.
 */
package ru.talrifen.cards;

public interface ListChangeCallback {
    void onChanged(int i, int i2, Object obj);

    void onInserted(int i, int i2);

    void onMoved(int i, int i2);

    void onRemoved(int i, int i2);
}

package ru.talrifen.cards;

/**
 * Told by a list item view when the user taps it.
 */
public interface ItemListener {

    /**
     * position is the list index of the tapped item.
     */
    void onItemClicked(int position);
}

/*
 * Runnable that, when run, passes its stored item list and the value 4 to
 * ListUtils.setViewVisibility.
 */
package ru.talrifen.cards;

import java.util.ArrayList;

public class ItemListRunnable implements Runnable {
    public final ArrayList items;

    public ItemListRunnable(TransitionCoordinator bFragment, ArrayList items) {
        this.items = items;
    }

    @Override
    public void run() {
        ListUtils.setViewVisibility(this.items, 4);
    }
}

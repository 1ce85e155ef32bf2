/*
 * Runnable that, when run, passes its stored list to ListUtils.process with the argument 4.
 */
package ru.talrifen.cards;

import java.util.ArrayList;

public class ListRunnable implements Runnable {
    public final ArrayList list;

    public ListRunnable(ArrayList arrayList) {
        this.list = arrayList;
    }

    @Override
    public void run() {
        ListUtils.process(this.list, 4);
    }
}

/*
 * Resets a list for reuse by removing all its elements in place.
 */
package ru.talrifen.cards;

import java.util.List;

public class ListClearer implements Pools.Resetter<List<?>> {

    @Override
    public void reset(List<?> object) {
        object.clear();
    }
}

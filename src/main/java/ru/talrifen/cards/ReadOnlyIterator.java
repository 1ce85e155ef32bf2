/*
 * Base for iterators whose final remove always throws UnsupportedOperationException.
 */
package ru.talrifen.cards;

import java.util.Iterator;

public abstract class ReadOnlyIterator<E> implements Iterator<E> {

    @Override
    @Deprecated
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}

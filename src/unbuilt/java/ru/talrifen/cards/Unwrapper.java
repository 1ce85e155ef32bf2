/*
 * Reads a value through the stored ValueReader after casting the argument to ValueReader.Input; a
 * non-null argument of another type throws ClassCastException.
 */
package ru.talrifen.cards;

import java.io.IOException;

public final class Unwrapper {

    public final ValueReader reader;

    public Unwrapper(ValueReader reader) {
        this.reader = reader;
    }

    public Object fetch(Object value) throws IOException {
        return reader.read((ValueReader.Input) value);
    }
}

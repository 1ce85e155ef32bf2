/*
 * A JSON array node backed by an ArrayList. add stores nulls as JsonNull, iteration walks the live
 * list, and the getAs accessors unwrap a single-element array by delegating to that element.
 */
package ru.talrifen.cards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    public final List<JsonElement> elements;

    /**
     * Creates an empty JsonArray.
     */
    public JsonArray() {
        elements = new ArrayList<JsonElement>();
    }

    /**
     * Adds the specified element; a null element is stored as JsonNull.
     * @param element the element to add
     */
    public void add(JsonElement element) {
        if (element == null) {
            element = JsonNull.INSTANCE;
        }
        elements.add(element);
    }

    @Override
    public boolean getAsBoolean() {
        // Exactly one element is required, and both empty and multi-element arrays throw
        // IllegalStateException; for example, [true] gives true, while [] and [true,false] throw.
        if (elements.size() == 1) {
            return elements.get(0).getAsBoolean();
        }
        throw new IllegalStateException();
    }

    @Override
    public boolean equals(Object o) {
        // Equality is element-wise list equality, so [1,2] differs from [2,1]; hashCode uses the
        // same list to stay consistent with it.
        return (o == this) || (o instanceof JsonArray
                && ((JsonArray) o).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public long getAsLong() {
        if (elements.size() == 1) {
            return elements.get(0).getAsLong();
        }
        throw new IllegalStateException();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        // Returns the backing list's own iterator, so its remove() changes this array.
        return elements.iterator();
    }

    @Override
    public String getAsString() {
        if (elements.size() == 1) {
            return elements.get(0).getAsString();
        }
        throw new IllegalStateException();
    }
}

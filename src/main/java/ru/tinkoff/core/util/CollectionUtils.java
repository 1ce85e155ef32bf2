/*
 * Copies a collection into a new array whose runtime element type is the given class, sized
 * exactly to the collection.
 */
package ru.tinkoff.core.util;

import java.lang.reflect.Array;
import java.util.Collection;

/**
 * Collection helpers of the core library.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Class<T> type, Collection<? extends T> collection) {
        return collection.toArray((T[]) Array.newInstance(type, collection.size()));
    }
}

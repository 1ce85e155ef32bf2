/*
 * Keeps releasable entries by string key and releases them all at once.
 */
package ru.talrifen.cards;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Класс для хранения объектов {@link Releasable} по строковому ключу.
 */
public class EntryRegistry {
    public final HashMap<String, Releasable> entries = new HashMap<>();

    public final Releasable getEntry(String key) {
        return entries.get(key);
    }

    public Set<String> getKeys() {
        // Returns a copy, so callers can edit the set without touching entries.
        return new HashSet<>(entries.keySet());
    }

    public final void releaseAll() {
        // Every value is released first and then the map is emptied, so later lookups return null.
        for (Releasable entry : entries.values()) {
            entry.release();
        }
        entries.clear();
    }
}

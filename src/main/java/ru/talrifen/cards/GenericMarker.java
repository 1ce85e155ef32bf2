/*
 * Generic interface with no members; its type parameter goes unused.
 */
package ru.talrifen.cards;

public interface GenericMarker<T> {
}

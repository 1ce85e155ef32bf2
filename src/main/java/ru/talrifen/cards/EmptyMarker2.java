/*
 * Declares an empty marker interface with no methods to implement.
 */
package ru.talrifen.cards;

public interface EmptyMarker2 {
}

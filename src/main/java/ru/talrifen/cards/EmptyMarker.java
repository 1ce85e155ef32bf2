/*
 * Interface with no members; implementing it adds no behaviour.
 */
package ru.talrifen.cards;

public interface EmptyMarker {
}

/*
 * Empty generic marker; it declares no members and leaves T unconstrained.
 */
package ru.talrifen.cards;

public interface TypedMarker2<T> {
}

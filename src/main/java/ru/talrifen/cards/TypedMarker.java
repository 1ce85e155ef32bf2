/*
 * Declares a generic marker interface with one type parameter and no methods.
 */
package ru.talrifen.cards;

public interface TypedMarker<T> {
}

/*
 * Declares an empty generic interface; no member uses its type parameter.
 */
package ru.talrifen.cards;

public interface GenericTagInterface<T> {
}

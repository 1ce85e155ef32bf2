/*
 * Declares an empty generic interface with type parameter T and no members.
 */
package ru.talrifen.cards

interface TypedMarker3<T> {
}

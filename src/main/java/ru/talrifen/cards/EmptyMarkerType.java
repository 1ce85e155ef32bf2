/*
 * Declares a final class implementing MarkerType that adds no members of its own.
 */
package ru.talrifen.cards;

public final class EmptyMarkerType implements MarkerType {
}

/*
 * Marker subtype that adds no members of its own.
 */
package ru.talrifen.cards;

public interface ExtendedMarker extends Marker {
}

/*
 * Declares no methods; implementing types gain only the type itself.
 */
package ru.talrifen.cards;

public interface Marker {
}

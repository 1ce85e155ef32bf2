/*
 * Empty marker interface that declares no methods or constants.
 */
package ru.talrifen.cards;

public interface BaseMarker {
}

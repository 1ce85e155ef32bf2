/*
 * Declares an empty marker interface with nothing to implement.
 */
package ru.talrifen.cards;

public interface ModuleMarker {
}

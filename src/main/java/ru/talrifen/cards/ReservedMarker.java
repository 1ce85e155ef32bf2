/*
 * Declares a final class with no members, usable only as a type.
 */
package ru.talrifen.cards;

public final class ReservedMarker {
}

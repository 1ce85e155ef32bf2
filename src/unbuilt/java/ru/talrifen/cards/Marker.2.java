package ru.talrifen.cards;

/**
 * This interface declares no members.
 */
public interface Marker {
}

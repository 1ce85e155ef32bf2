package ru.talrifen.cards;

/**
 * Marker interface with no members; it has no behavior.
 */
public interface ResourceTag {
}

package ru.talrifen.cards;

/**
 * Marker of a handle on an open resource; ClosableHandle adds closing to it.
 */
public interface Handle {
}

package ru.talrifen.cards

/**
 * Marker interface; it declares no members.
 */
public interface Marker10

/*
 * Declares an empty marker interface with no members to implement.
 */
package ru.talrifen.cards;

public interface Marker12 {}

/*
 * Declares an empty marker interface with no members.
 */
package ru.talrifen.cards;

public abstract interface Marker18 {}

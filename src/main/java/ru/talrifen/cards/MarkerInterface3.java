/*
 * Empty interface with no members; implementing it adds no methods.
 */
package ru.talrifen.cards;

public interface MarkerInterface3 {}

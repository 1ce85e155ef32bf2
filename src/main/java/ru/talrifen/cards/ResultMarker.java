/*
 * Declares an empty generic marker interface typed by a result R.
 */
package ru.talrifen.cards;

public interface ResultMarker<R> {}

/*
 * Declares an empty interface that has no methods and adds no behaviour.
 */
package ru.talrifen.cards;

public interface Marker17 {
}

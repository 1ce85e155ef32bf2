/*
 * Declares an empty interface with no methods or constants.
 */
package ru.talrifen.cards;

public interface TagInterface {
}

/*
 * An abstract type with one method, a, that returns an Item.
 */
package ru.talrifen.cards;

public abstract class ValueSource {
    public abstract Item a();
}

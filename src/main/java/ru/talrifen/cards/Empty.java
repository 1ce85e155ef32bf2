/*
 * Declares a final class with no state and only a no-argument constructor.
 */
package ru.talrifen.cards;

public final class Empty {

    public Empty() {
    }
}

/*
 * Defines an abstract base whose only member is an empty abstract nested StateHolder class.
 */
package ru.talrifen.cards;

public abstract class StateBase {
    public abstract static class StateHolder {
    }
}

/*
 * Interface with no members; implementing it adds no behavior.
 */
package ru.talrifen.cards;

public interface EmptyContract {
}

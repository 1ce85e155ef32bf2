/*
 * Joins DataLoader and Releasable into one type without adding members.
 */
package ru.talrifen.cards;

public interface TypedLoader<T> extends DataLoader<T>, Releasable {
}

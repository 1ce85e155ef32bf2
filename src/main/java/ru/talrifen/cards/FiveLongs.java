/*
 * Holds five mutable public long fields with no behavior; each starts at zero.
 */
package ru.talrifen.cards;

public final class FiveLongs {
    public long first, second, third, fourth, fifth;
}

/*
 * Subclass of Releasable that adds no members of its own.
 */
package ru.talrifen.cards;

public class Extended extends Releasable {
}

/*
 * Empty abstract base class that declares no members.
 */
package ru.talrifen.cards;

public abstract class AbstractPlaceholder {
}

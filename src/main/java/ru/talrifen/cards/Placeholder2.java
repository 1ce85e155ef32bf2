/*
 * Declares an empty final class with no fields or methods.
 */
package ru.talrifen.cards;

public final class Placeholder2
{
}

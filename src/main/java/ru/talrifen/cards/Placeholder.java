/*
 * Declares an empty public class with no fields or methods.
 */
package ru.talrifen.cards;

public class Placeholder {
}

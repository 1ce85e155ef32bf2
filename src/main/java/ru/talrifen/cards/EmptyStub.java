/*
 * Declares a public class with no fields, constructors or methods.
 */
package ru.talrifen.cards;

public class EmptyStub {
}

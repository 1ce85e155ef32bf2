/*
 * Declares an empty abstract base type with no fields or methods.
 */
package ru.talrifen.cards;

public abstract class BaseHandler {
}

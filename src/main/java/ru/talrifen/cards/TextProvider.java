/*
 * Declares a single method that supplies a CharSequence on demand.
 */
package ru.talrifen.cards;

public interface TextProvider {
    CharSequence getText();
}

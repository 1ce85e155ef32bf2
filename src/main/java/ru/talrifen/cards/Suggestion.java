package ru.talrifen.cards;

/**
 * One entry offered by a suggest provider; getValue is the text put into the field.
 */
public interface Suggestion {

    /**
     * Implementations return the text to insert; this interface formats or trims nothing.
     */
    String getValue();
}

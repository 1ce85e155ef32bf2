package ru.talrifen.cards;

/**
 * Gives suggestions for the text typed into a smart field, to the field with the given uuid.
 */
public abstract class SuggestProvider {

    public abstract void filter(String query, String uuid);
}

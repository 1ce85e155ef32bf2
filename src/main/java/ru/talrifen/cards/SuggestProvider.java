package ru.talrifen.cards;

/**
 * Gives suggestions for the text typed into a smart field, to the field with the given uuid.
 */
public abstract class SuggestProvider {

    /**
     * Suggestions for a complete value (e.g. a whole phone number); by default the same as filter.
     */
    public void suggest(String query, String uuid) {
        filter(query, uuid);
    }

    public abstract void filter(String query, String uuid);
}

package ru.talrifen.cards;

import java.util.Map;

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

    /**
     * The typed text and the values the field hands to the provider along with it.
     */
    public static class Query {

        public String text;

        public final Map<String, Object> params;

        public Query(String text, Map<String, Object> params) {
            this.text = text;
            this.params = params;
        }
    }
}

package ru.talrifen.cards;

/**
 * Fills form fields from a source of values.
 */
public class ValueInserter {

    /**
     * Where inserted values come from; a value is looked up by source type and key. The base
     * source has none.
     */
    public static class ValueSource {

        public boolean hasValue(String type, String key) {
            return false;
        }

        public Object getTargetValue(String type, String key, FormField<?> fieldUi) {
            return null;
        }
    }
}

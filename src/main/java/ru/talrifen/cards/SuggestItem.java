package ru.talrifen.cards;

import java.util.HashMap;
import java.util.Map;

/**
 * A suggestion with its text value and the extra values the provider attached to it.
 */
public class SuggestItem implements Suggestion {

    private String key;

    private String value;

    /**
     * Never null after construction, but setAdditionalInfo stores whatever it is given, including
     * null.
     */
    private Map<String, String> additionalInfo = new HashMap<>();

    /**
     * Leaves key and value null, so toString returns null until setValue is called.
     */
    public SuggestItem() {
    }

    public SuggestItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Map<String, String> getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(Map<String, String> additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    /** The text a picked item puts into its field (StringSmartField.onSuggestPicked, SuggestField's tags). */
    @Override
    public String toString() {
        return value;
    }
}

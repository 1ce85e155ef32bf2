package ru.talrifen.cards;

/**
 * The text a {@link FieldFormatter} made by its last formatting.
 */
public class FormattingResult {

    public final String text;

    /**
     * Immutable once built: the public field and getText() always return the same value.
     */
    public FormattingResult(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}

package ru.talrifen.cards;

/**
 * Told by a {@link FieldFormatter} before and after it formats the text.
 */
public interface FormatterListener {

    /**
     * @return true to skip formatting of the new value
     */
    boolean beforeFormatting(String oldValue, String newValue);

    /**
     * Second of the two calls: gets the result object together with the formatted text.
     */
    void onTextFormatted(FormattingResult result, String formattedText);
}

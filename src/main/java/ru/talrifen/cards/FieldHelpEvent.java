package ru.talrifen.cards;

/**
 * The user asked for the help text of a list item.
 */
public class FieldHelpEvent {

    /**
     * Passed on as given; nothing here checks it for null.
     */
    public final String helpText;

    public FieldHelpEvent(String helpText) {
        this.helpText = helpText;
    }
}

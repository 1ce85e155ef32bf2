package ru.talrifen.cards;

/**
 * Builds enabled list items from an id, the value sent as the parameter and the label shown.
 */
public class ListItemBuilder {

    public String id;

    public String value;

    public String label;

    public ListItem build() {
        // The label is both the shown and the string value. Title, help text and tag stay null.
        return new ListItem(id, label, null, value, null, true, null);
    }
}

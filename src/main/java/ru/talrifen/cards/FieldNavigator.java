package ru.talrifen.cards;

/**
 * A field manager that can move the input focus to another field of the form.
 */
public interface FieldNavigator {

    /**
     * Moves the input focus to the field; expand is passed on to the manager.
     */
    void focusField(FormField<?> field, boolean expand);
}

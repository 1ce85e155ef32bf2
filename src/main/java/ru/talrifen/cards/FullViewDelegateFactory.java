package ru.talrifen.cards;

/**
 * Makes the full view delegate of a field; registered in {@link FormSettings} by name.
 */
public interface FullViewDelegateFactory {

    /**
     * Receives the field whose full view the returned delegate handles.
     */
    ViewDelegate create(FormField field);
}

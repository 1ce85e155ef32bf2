package ru.talrifen.cards;

/**
 * Handles an interaction event of a field, e.g. a tap on an item's help button.
 */
public interface InteractionHandler {

    /**
     * Returns nothing, so there is no way to signal that the event was handled.
     */
    void onInteraction(FieldHelpEvent event);
}

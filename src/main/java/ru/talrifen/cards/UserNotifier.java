package ru.talrifen.cards;

/**
 * Tells the user about events of the form's fields (FormSettings.getInteractionCallback()).
 */
public interface UserNotifier extends CallbackMarker {
}

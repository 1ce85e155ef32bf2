package ru.talrifen.cards;

/**
 * A field manager that shows a field's suggestions and can stop refreshing them by itself.
 */
public interface SuggestManager {

    /**
     * Turns the manager's own refreshing of suggestions on or off.
     */
    void setAutoUpdate(boolean autoUpdate);
}

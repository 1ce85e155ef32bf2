package ru.talrifen.cards;

/**
 * Told when the drawable at the end of a field's edit text is tapped.
 */
public interface TouchCallback {

    /**
     * Carries no argument, so the callback cannot tell which drawable was hit.
     */
    void onDrawableTouch();
}

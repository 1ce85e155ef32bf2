package ru.talrifen.cards;

/**
 * Holds a single boolean value.
 */
public final class BooleanValue {
    /**
     * Final, so an instance never changes after construction.
     */
    public final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }
}

package ru.talrifen.cards;

/**
 * Entity that can store state.
 */
public interface StateHolder2 {

    /**
     * Check for entity state
     * @return true if entity has some data stored otherwise false
     */
    boolean hasValue();
    /**
     * Reset stored state of entity
     */
    void reset();
}

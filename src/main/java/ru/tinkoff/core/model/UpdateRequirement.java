package ru.tinkoff.core.model;

/**
 * How strongly the server asks to update the app.
 */
public enum UpdateRequirement {
    /**
     * Reordering the constants changes each one's ordinal.
     */
    NOT_REQUIRED,
    ADVISABLE,
    STRONGLY_ADVISABLE,
    REQUIRED
}

/*
 * Static guards that throw a NullPointerException or IllegalArgumentException, with no message, on
 * a null reference or a false condition.
 */
package ru.tinkoff.tisdk.utils;

public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Returns the reference itself, so the check can wrap an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}

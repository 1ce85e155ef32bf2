/*
 * Holds two fixed int constants, one of them assigned in a static initializer.
 */
package ru.talrifen.cards;

public final class CoreIds {

    public static final int core_default_phone_mask = 2131886314;
    public static final int core_prefs_name;

    static {
        core_prefs_name = 2131886377;
    }
}

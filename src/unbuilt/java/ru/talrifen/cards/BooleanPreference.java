/*
 * Wraps one boolean entry in the shared preferences supplied by PersistentConfig. It reads the
 * entry lazily once and then serves a cached copy. Writes update storage and the cache together.
 */
package ru.talrifen.cards;

import android.content.SharedPreferences;

public final class BooleanPreference {

    public final PersistentConfig preferences;
    public final String key;
    public final boolean defaultValue;

    public boolean loaded;
    public boolean value;

    public BooleanPreference(PersistentConfig preferences, String key, boolean defaultValue) {
        this.preferences = preferences;
        u70.b(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final boolean getValue() {
        // The first read fills the cache. Later reads skip storage, so changes written by other
        // code are not seen.
        if (!loaded) {
            loaded = true;
            value = preferences.getPreferences().getBoolean(key, defaultValue);
        }
        return value;
    }

    public final void setValue(boolean value) {
        final SharedPreferences.Editor editor = preferences.getPreferences().edit();
        editor.putBoolean(key, value);
        // apply writes to disk asynchronously, while the cached value changes at once.
        editor.apply();
        this.value = value;
    }
}

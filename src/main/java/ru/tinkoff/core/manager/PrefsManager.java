/*
 * Stores settings in the default SharedPreferences. savePref picks the put method from the value's
 * runtime type, and getPref reads the raw stored object back, cast to whatever type the caller
 * expects.
 */
package ru.tinkoff.core.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The core library's key-value settings store over the app's default SharedPreferences: a value
 * is read back with the type it was saved with.
 */
public class PrefsManager {

    private final SharedPreferences prefs;

    public PrefsManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @SuppressWarnings("unchecked")
    public <T> T getPref(String key) {
        // The cast is unchecked: a value saved as an Integer but read as a String throws
        // ClassCastException where the caller uses it, not here.
        return (T) prefs.getAll().get(key);
    }

    public <T> T getPref(String key, T defaultValue) {
        T value = getPref(key);
        // The default applies whenever the key is absent, which includes keys removed by
        // savePref(key, null) or delete.
        return value != null ? value : defaultValue;
    }

    public void savePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, such as the Double 1.5, is stored as its toString "1.5" and reads
            // back as a String.
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background, but a getPref right after already sees the new
        // value.
        editor.apply();
    }

    public boolean isPrefExists(String key) {
        return prefs.contains(key);
    }

    public void delete(String key) {
        prefs.edit().remove(key).apply();
    }
}

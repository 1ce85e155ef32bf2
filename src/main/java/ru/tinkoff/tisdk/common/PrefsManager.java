/*
 * Thin wrapper over one private SharedPreferences file whose name comes from a string resource.
 * Reads go straight to the preferences. Writes go through a fresh Editor per call, which accepts
 * only boolean, int, float, double, long and string values.
 */
package ru.tinkoff.tisdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import ru.tinkoff.tisdk.R;

public class PrefsManager {

    public final SharedPreferences sharedPreferences;

    @SuppressLint("CommitPrefEdits")
    public PrefsManager(Context context) {
        sharedPreferences = context.getSharedPreferences(context.getString(R.string.tisdk_prefs_name), Context.MODE_PRIVATE);
    }

    public Editor edit() {
        return new Editor(sharedPreferences);
    }

    public boolean isPrefExists(String keyName) {
        return sharedPreferences.contains(keyName);
    }

    public <T> T getPref(String keyName) {
        // Unchecked cast: the caller alone decides the type, so asking for the wrong one fails
        // with ClassCastException at the call site. Doubles come back as String, because savePref
        // stores them as text.
        return (T) sharedPreferences.getAll().get(keyName);
    }

    public <T> T getPref(String keyName, T defaultValue) {
        T result = getPref(keyName);
        return result == null ? defaultValue : result;
    }

    public void savePref(String keyName, Object value) {
        // apply writes asynchronously, while clearAll uses commit and reports whether the write
        // succeeded.
        edit().savePref(keyName, value).apply();
    }

    public void delete(String keyName) {
        if (sharedPreferences.contains(keyName)) {
            edit().remove(keyName).apply();
        }
    }

    public boolean clearAll() {
        return edit().clear().commit();
    }

    public static class Editor {

        public final SharedPreferences.Editor editor;

        @SuppressLint("CommitPrefEdits")
        public Editor(SharedPreferences sharedPreferences) {
            this.editor = sharedPreferences.edit();
        }

        public Editor remove(String keyName) {
            editor.remove(keyName);
            return this;
        }

        public Editor clear() {
            editor.clear();
            return this;
        }

        public Editor savePref(String keyName, Object value) {
            editor.remove(keyName);
            if (value instanceof Boolean) {
                editor.putBoolean(keyName, (boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(keyName, (int) value);
            } else if (value instanceof Float) {
                editor.putFloat(keyName, (float) value);
            } else if (value instanceof Double) {
                // A double is saved as its toString text, so 2.5 becomes "2.5", since
                // SharedPreferences has no double type.
                editor.putString(keyName, value.toString());
            } else if (value instanceof Long) {
                editor.putLong(keyName, (long) value);
            } else if (value instanceof String) {
                editor.putString(keyName, (String) value);
            } else {
                // Null and any other type throw here. The removal above is only staged, and
                // PrefsManager.savePref never reaches apply.
                throw new RuntimeException("Attempting to save non-primitive preference");
            }
            return this;
        }

        public void apply() {
            editor.apply();
        }

        public boolean commit() {
            return editor.commit();
        }

    }

}

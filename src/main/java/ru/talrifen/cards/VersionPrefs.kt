/*
 * Wraps the default SharedPreferences with a batched editor and typed get and put.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

class VersionPrefs(context: Context) {

    @Suppress("DEPRECATION")
    val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun editor(block: SharedPreferences.Editor.() -> Unit) {
        // apply() runs after block has made every edit, so all changes from one call are committed
        // together and written asynchronously.
        prefs.edit().apply(block).apply()
    }

    fun get(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

    fun put(key: String, value: Any) {
        editor {
            // Picks the putter by runtime type; any other type is stored as its toString, so a
            // Double 1.5 becomes the string "1.5".
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value.toString())
            }
        }
    }
}

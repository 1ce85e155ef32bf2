/*
 * Adapts VersionPrefs to PreferencesRepository. Reads look the key up in the full map of stored
 * values, while writes and removals go through VersionPrefs helpers.
 */
package ru.tinkoff.mcp.data.prefs

import android.content.Context
import ru.talrifen.cards.PreferencesRepository
import ru.talrifen.cards.VersionPrefs

class PrefsRepositoryImpl(context: Context) : PreferencesRepository {

    private val prefsManager: VersionPrefs by lazy { VersionPrefs(context) }

    override fun <T> getOrDefault(key: String, defaultValue: T): T {
        // A missing key or a stored null gives defaultValue.
        return prefsManager.prefs.all[key] as? T ?: defaultValue
    }

    override fun <T> get(key: String): T? = prefsManager.prefs.all[key] as? T

    override fun remove(key: String) {
        // The contains check skips opening an editor when there is nothing to remove.
        if (prefsManager.prefs.contains(key)) {
            prefsManager.editor { remove(key) }
        }
    }

    override fun put(key: String, value: Any) {
        prefsManager.put(key, value)
    }

}

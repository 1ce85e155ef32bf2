/*
 * Wraps a private SharedPreferences file that stores a scheduled update time.
 */
package ru.talrifen.cards

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class UatPreferences(context: Context) {

    val preferences = context.getSharedPreferences(
            "UatPrefs.xml",
            Context.MODE_PRIVATE
    )

    /**
     * A null value removes the key instead of storing a placeholder. The edit is applied
     * asynchronously.
     */
    fun setScheduledUpdateTime(value: Long?) {
        preferences.edit {
            if (value != null)
                putLong("key_scheduled_update_time", value)
            else
                remove("key_scheduled_update_time")
        }
    }

    /**
     * Checks contains first, because getInt alone cannot tell a stored 0 from the default.
     */
    fun SharedPreferences.getIntOrNull(key: String): Int? {
        return if (contains(key)) getInt(key, 0) else null
    }
}

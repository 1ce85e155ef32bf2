/*
 * Reads and writes string values in one private SharedPreferences file. The sync token key is
 * suffixed with the server id, so each server keeps its own token, and lists are stored as a
 * single string joined with ";".
 */
package ru.talrifen.cards

import android.content.Context
import android.content.SharedPreferences

// Push client preferences: sync token, received message ids and device address
class PushPreferenceStore(context: Context, val server: ItemLink) {

    val preferences: SharedPreferences

    val syncToken: String?
        get() = getPreference(SHARED_SYNC_TOKEN_KEY + server.id)

    /**
     * Returns null when the key is absent.
     */
    fun getPreference(key: String) = preferences.getString(key, null)

    init {
        preferences = context.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * apply() commits the change in memory at once and writes it to disk asynchronously.
     */
    fun removePreference(key: String) {
        preferences.edit().remove(key).apply()
    }

    /**
     * A null value removes the key, so saving a null sync token clears it.
     */
    fun putPreference(key: String, value: String?) {
        if (value == null) {
            removePreference(key)
        } else {
            preferences.edit().putString(key, value).apply()
        }
    }

    fun saveSyncToken(syncToken: String?) {
        putPreference(SHARED_SYNC_TOKEN_KEY + server.id, syncToken)
    }

    fun storeReceivedMessageIds(messagesIdList: List<String>) {
        putStringList(SHARED_PREFS_RECEIVED_MESSAGE_SET_KEY, messagesIdList)
    }

    fun saveReceivedMessageIds(messagesIdList: List<String>) {
        storeReceivedMessageIds(messagesIdList)
    }

    /**
     * getStringList splits on the same ";", so an item that contains ";" comes back as two items.
     */
    fun putStringList(key: String, value: List<String>) {
        val joinedString = value.joinToString(";")
        preferences.edit().putString(key, joinedString).apply()
    }

    /**
     * Read-only here; this class never writes this key.
     */
    val deviceAddress: String?
        get() = preferences.getString(DEVICE_ADDRESS_KEY, null)

    /**
     * Returns an empty list only when the key is absent; a stored empty list comes back as a
     * single empty string, because "".split(";") yields [""].
     */
    fun getStringList(key: String): List<String> =
        preferences.getString(key, null)?.split(";") ?: emptyList()

    companion object {
        private const val CLASS_NAME = "com.zalmelio.android.PreferenceStore"
        private const val SHARED_SYNC_TOKEN_KEY = "com.zalmelio.android.syncToken"
        private const val SHARED_PREFS_RECEIVED_MESSAGE_SET_KEY = "ReceivedMessageSet"
        private const val DEVICE_ADDRESS_KEY = "pref.device.address"
    }
}

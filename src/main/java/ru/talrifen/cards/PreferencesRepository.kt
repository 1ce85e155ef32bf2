package ru.talrifen.cards

/**
 * Key-value store of the app's preferences.
 */
interface PreferencesRepository {

    fun <T> getOrDefault(key: String, defaultValue: T): T

    fun <T> get(key: String): T?

    fun remove(key: String)

    fun put(key: String, value: Any)
}

package ru.talrifen.cards

/**
 * Key-value settings of the app (PrefsRepositoryImpl keeps them in the app's prefs).
 */
interface PreferencesRepository {

    fun <T> getOrDefault(key: String, defaultValue: T): T

    operator fun <T> get(key: String): T?

    fun remove(key: String)

    fun put(key: String, value: Any)

    operator fun set(key: String, value: Any) = put(key, value)
}

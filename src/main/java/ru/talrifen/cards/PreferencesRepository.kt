package ru.talrifen.cards

interface PreferencesRepository {

    fun <T> getOrDefault(key: String, defaultValue: T): T

    fun <T> get(key: String): T?

    fun remove(key: String)

    fun put(key: String, value: Any)
}

package ru.talrifen.cards

/**
 * Supplies a single string key on request.
 */
interface KeyProvider {
    fun getKey(): String

    fun getDeviceId(): String
}

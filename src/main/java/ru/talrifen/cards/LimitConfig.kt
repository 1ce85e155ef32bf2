/*
 * Contract for reading config values, either through a reader checked by a validator or by a key
 * sequence.
 */
package ru.talrifen.cards

interface LimitConfig {

    fun <T : Any> obtainNonNullValue(mapReader: (Map<String, Any?>) -> T?, validator: (T) -> Boolean): T

    fun <T> deepGetObject(map: Map<String, Any?>, vararg keys: String): T?
}

/*
 * Resolves typed settings from nested-map configs, preferring the network map and falling back to
 * the built-in one. Callers pass obtainNonNullValue a reader, usually built on the deepGet
 * helpers, which walk a key path through nested maps and convert the leaf value.
 */
package ru.tinkoff.mcp.data.config.configs

import ru.talrifen.cards.Logger

internal abstract class BaseConfig(
    val builtInConfig: Map<String, Any?>,
    val networkConfig: Map<String, Any?>?
) {

    /**
     * Same lookup with a validator that accepts every non-null value.
     */
    fun <T : Any> obtainNonNullValue(
        mapReader: (Map<String, Any?>) -> T?
    ): T {
        return obtainNonNullValue(mapReader) { true }
    }

    fun <T : Any> obtainNonNullValue(
        mapReader: (Map<String, Any?>) -> T?,
        validator: (T) -> Boolean
    ): T {
        // Null counts as invalid, so the validator only ever sees non-null values.
        val isValid = { value: T? ->
            value?.let { validator(value) } ?: false
        }

        var networkValue: T? = null
        var isNetworkValueValid = false
        // A missing network map, a throwing reader, a null value or a rejected value all send the
        // lookup to the built-in map; reader exceptions here are only logged.
        networkConfig?.let {
            try {
                networkValue = mapReader(it)
                isNetworkValueValid = isValid(networkValue)
            } catch (e: Exception) {
                Logger.error(this@BaseConfig::class.java.name, "Failed to read network config value", e)
            }
        }
        val builtInValue: T? = if (isNetworkValueValid) {
            networkValue
        } else {
            // Errors while reading the built-in map propagate, and an invalid value throws
            // IllegalArgumentException, so the built-in map must hold a valid value for every path
            // read.
            val value = mapReader(builtInConfig)
            require(isValid(value)) {
                "Invalid builtInValue: $value"
            }
            value
        }

        requireNotNull(builtInValue) {
            "Failed to obtain not null value from config. Check config valid"
        }
        return builtInValue
    }

    fun deepGetBoolean(map: Map<String, Any?>, vararg keys: String): Boolean? {
        return deepGet<Boolean>(map, *keys)
    }

    fun deepGetInt(map: Map<String, Any?>, vararg keys: String): Int? {
        // The number is read as a Double and truncated, so 3.9 gives 3.
        val get = deepGet<Double>(map, *keys)
        return get?.toInt()
    }

    fun deepGetListOfInt(map: Map<String, Any?>, vararg keys: String): List<Int>? {
        val get = deepGet<List<Double>>(map, *keys)
        return get?.map { it.toInt() }
    }

    fun deepGetLong(map: Map<String, Any?>, vararg keys: String): Long? {
        val get = deepGet<Double>(map, *keys)
        return get?.toLong()
    }

    fun <T> deepGetObject(map: Map<String, Any?>, vararg keys: String): T? {

        return deepGet<T>(map, *keys)
    }

    fun deepGetString(map: Map<String, Any?>, vararg keys: String): String? {
        return deepGet<String>(map, *keys)
    }

    // Descends through nested maps by all keys but the last, then reads the last key
    @Suppress("UNCHECKED_CAST")
    fun <T> deepGet(map: Map<String, Any?>, vararg keys: String): T? {
        var localMap = map
        var remainKeys = keys
        // Needs at least one key, since first() throws on none; a missing or non-map intermediate
        // value makes the cast throw.
        while (remainKeys.size != 1) {
            localMap = localMap[remainKeys.first()] as Map<String, Any>
            remainKeys = remainKeys.sliceArray(1 until remainKeys.size)
        }
        return localMap[remainKeys.first()] as? T
    }
}

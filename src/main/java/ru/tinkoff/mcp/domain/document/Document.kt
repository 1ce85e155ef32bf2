/*
 * Base for serializable documents that carry a local persistent id and an optional server id, with
 * helpers that throw IllegalArgumentException when an argument fails its predicate.
 */
package ru.tinkoff.mcp.domain.document

import java.io.Serializable

import ru.talrifen.cards.normalize

open class Document: Serializable {
    var persistentId: Long = 0L
    var serverId: String? = null

    fun <T> checkArg(arg: T?, predicate: (T) -> Boolean): T {
        if (arg == null || !predicate(arg)) throw IllegalArgumentException()
        return arg
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> checkNullableArg(arg: T?, predicate: (T) -> Boolean): T? {
        // Strings are normalized before the null and predicate checks, but the argument is
        // returned exactly as passed.
        val nullableArg = if (arg is String) arg.normalize() as? T else arg
        if (nullableArg != null && !predicate(nullableArg)) throw IllegalArgumentException()
        return arg
    }
}

/*
 * Returns the first element that is an instance of T, or null when none matches.
 */
package ru.tinkoff.tisdk.ext

internal inline fun <reified T> List<*>.firstIsInstanceOrNull() : T? =
    firstOrNull { it is T } as T?

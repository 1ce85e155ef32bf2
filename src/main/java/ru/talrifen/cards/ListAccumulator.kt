/*
 * Callback taking one result and one error, each of which may be null.
 */
package ru.talrifen.cards

interface ListAccumulator<T, E> {

    fun accept(result: T?, error: E?)
}

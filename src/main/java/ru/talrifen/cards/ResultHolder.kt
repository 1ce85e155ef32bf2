/*
 * Mutable holder for one LoadResult, which stays null until something assigns it.
 */
package ru.talrifen.cards

class ResultHolder<T> {
    var result: LoadResult<T>? = null
}

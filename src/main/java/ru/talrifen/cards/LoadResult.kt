package ru.talrifen.cards

/**
 * The result part of a config response; null payload means the server sent none.
 */
class LoadResult<T> {

    /**
     * Stays null until set, so readers must check before use.
     */
    var payload: T? = null
}

/*
 * Callbacks for an operation's start, its success, and its failure with the error.
 */
package ru.talrifen.cards

interface BaseContract {

    fun onStart()

    fun onSuccess()

    fun onError(error: Throwable)
}

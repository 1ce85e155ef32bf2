/*
 * Callbacks reporting a load's start, its resulting value or its error.
 */
package ru.talrifen.cards

interface LoadCallback<T> {
    fun onError(error: Throwable)

    fun onStart()

    fun onSuccess(value: T)
}

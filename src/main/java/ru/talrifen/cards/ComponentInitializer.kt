/*
 * Implementers supply two argument-free handlers, and callers choose which one to invoke.
 */
package ru.talrifen.cards

/**
 * Callback reporting only success or failure, carrying no result or error value.
 */
interface ComponentInitializer {

    fun onSuccess()

    fun onError()
}

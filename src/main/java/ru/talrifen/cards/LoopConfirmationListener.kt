/*
 * Told when a confirmation value becomes ready and when it is cleared.
 */
package ru.talrifen.cards

interface LoopConfirmationListener {

    fun onConfirmationValueReady()

    fun onConfirmationValueCleared()
}

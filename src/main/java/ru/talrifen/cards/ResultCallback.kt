/*
 * Callback with one method for an accepted outcome and one for a rejected outcome.
 */
package ru.talrifen.cards

interface ResultCallback {
    fun onAccepted()
    fun onRejected()
}

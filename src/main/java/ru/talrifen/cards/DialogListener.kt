/*
 * Callback contract with two no-argument hooks, start and stop.
 */
package ru.talrifen.cards

interface DialogListener {
    fun start()
    fun stop()
}

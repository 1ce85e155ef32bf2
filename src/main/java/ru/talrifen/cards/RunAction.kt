/*
 * Single-method callback that runs an action.
 */
package ru.talrifen.cards

interface RunAction {

    fun run()
}

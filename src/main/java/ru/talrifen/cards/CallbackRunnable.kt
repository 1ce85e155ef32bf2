/*
 * Adapts a no-argument lambda to RunAction, so run simply invokes it.
 */
package ru.talrifen.cards

class CallbackRunnable(private val callback: () -> Unit) : RunAction {
    override fun run() {
        callback()
    }
}

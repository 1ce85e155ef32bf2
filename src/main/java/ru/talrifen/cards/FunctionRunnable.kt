/*
 * Wraps a no-argument lambda as a RunAction and calls it each time run is invoked.
 */
package ru.talrifen.cards

class FunctionRunnable(private val function: () -> Unit) : RunAction {
    override fun run() {
        function()
    }
}

/*
 * Adapts a Kotlin lambda to an Rx Action, and the lambda's return value is discarded.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class InvokeRunnable(private val action: () -> Any) : Action {
    override fun run() {
        action()
    }
}

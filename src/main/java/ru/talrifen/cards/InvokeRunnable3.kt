/*
 * Adapts a Kotlin lambda to an RxJava Action and drops its result.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

internal class InvokeRunnable3(val action: () -> Any) : Action {

    override fun run() {
        action()
    }
}

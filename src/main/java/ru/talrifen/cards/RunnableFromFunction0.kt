/*
 * Adapts a Kotlin () -> Any? lambda into an RxJava Action and discards the lambda's result.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class RunnableFromFunction0(private val action: () -> Any?) : Action {
    override fun run() {
        action()
    }
}

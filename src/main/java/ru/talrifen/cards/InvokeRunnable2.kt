/*
 * Wraps a Kotlin lambda as an RxJava Action that invokes it.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

class InvokeRunnable2(val function: () -> Unit) : Action {
    override fun run() {
        function.invoke()
    }
}

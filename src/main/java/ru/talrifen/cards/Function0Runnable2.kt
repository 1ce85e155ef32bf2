/*
 * Adapts a Kotlin lambda to RxJava's Action by invoking it from run.
 */
package ru.talrifen.cards

import io.reactivex.functions.Action

internal class Function0Runnable2(private val block: () -> Unit) : Action {

    override fun run() {
        block()
    }

}

/*
 * Adapts a Kotlin function to an Rx Consumer, calling it with each value.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class InvokeConsumer(private val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}

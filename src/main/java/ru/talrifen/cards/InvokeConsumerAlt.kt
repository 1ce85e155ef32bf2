/*
 * Rx Consumer that calls the wrapped function with each value and ignores its result.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class InvokeConsumerAlt(private val function: Function1<Any?, Any?>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}

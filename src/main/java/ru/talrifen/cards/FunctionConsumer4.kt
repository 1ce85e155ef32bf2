/*
 * Adapts a Kotlin function to an RxJava Consumer, calling it and discarding its result.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class FunctionConsumer4<T : Any>(private val function: Function1<T, Any?>) : Consumer<T> {
    override fun accept(value: T) {
        function(value)
    }
}

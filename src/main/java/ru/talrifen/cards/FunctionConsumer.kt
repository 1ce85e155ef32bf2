/*
 * Adapts a Kotlin function to an RxJava Consumer, and the function's result is discarded.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Any) : Consumer<T> {
    override fun accept(t: T) {
        function(t)
    }
}

/*
 * Wraps a Kotlin function as an RxJava Consumer and invokes it with each value.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class FunctionConsumer10<T>(private val function:(T)->Unit) : Consumer<T> {
    override fun accept(it: T) {
        function.invoke(it)
    }
}

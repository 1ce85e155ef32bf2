/*
 * Adapts a Kotlin (T) -> Unit lambda into an RxJava Consumer that calls it.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class FunctionConsumer11<T>(private val mapper: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        mapper(t)
    }
}

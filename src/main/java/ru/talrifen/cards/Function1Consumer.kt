/*
 * Adapts a Kotlin receiver lambda to an RxJava Consumer, running it on each accepted value.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class Function1Consumer<T>(private val function: T.() -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}

/*
 * Adapts a Kotlin function returning Unit into an RxJava Consumer that passes each accepted value
 * to that function.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class Function1Consumer2<T : Any>(private val function: Function1<T, Unit>) : Consumer<T> {
    override fun accept(disposable: T) {
        function(disposable)
    }

}

package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Adapts a Kotlin function to the Function mapper interface.
 */
class FunctionMapper<T, R>(val function: Function1<T, R>) : Function<T, R> {

    override fun apply(t: T): R {
        return function.invoke(t)
    }
}

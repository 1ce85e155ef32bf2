/*
 * Adapts a Kotlin lambda to Callable, running the lambda on each call().
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

class FunctionCallable<T>(private val function: () -> T) : Callable<T> {

    override fun call(): T {
        return function.invoke()
    }
}

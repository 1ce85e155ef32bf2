/*
 * Wraps a Kotlin lambda as a Callable; each call() invokes it once.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

class FunctionCallable2(val function: () -> Any?) : Callable<Any?> {

    override fun call(): Any? = function.invoke()

}

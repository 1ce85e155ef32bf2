package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Adapts a plain Kotlin function to the Function interface, passing nulls straight through.
 */
class FunctionWrapper(private val function: (Any?) -> Any?): Function<Any, Any?> {
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}

package ru.talrifen.cards

import io.reactivex.functions.Function as Mapper

/**
 * Adapts a plain Kotlin function to the Mapper interface, passing nulls straight through.
 */
class FunctionWrapper(private val function: (Any?) -> Any?): Mapper<Any, Any?> {
    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }
}

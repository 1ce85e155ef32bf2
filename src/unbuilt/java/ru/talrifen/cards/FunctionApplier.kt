package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Adapts a plain function to the Function interface.
 */
internal class FunctionApplier(private val function: Function1<Any?, Any?>) : Function<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return function(t)
    }
}

package ru.talrifen.cards

import io.reactivex.functions.Function as Mapper

/**
 * Adapts a plain function to the Mapper interface.
 */
internal class FunctionApplier(private val function: Function1<Any?, Any?>) : Mapper<Any?, Any?> {
    override fun apply(t: Any?): Any? {
        return function(t)
    }
}

package ru.talrifen.cards

import io.reactivex.functions.Function

/**
 * Adapts a plain Kotlin function to the Function interface.
 */
class MappingFunction<S, R>(private val function: (S) -> R) : Function<S, R> {

    override fun apply(value: S): R = function.invoke(value)

}

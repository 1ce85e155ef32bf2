package ru.talrifen.cards

import io.reactivex.functions.Function as Mapper

/**
 * Adapts a plain Kotlin function to the Mapper interface.
 */
class MappingFunction<S, R>(private val function: (S) -> R) : Mapper<S, R> {

    override fun apply(value: S): R = function.invoke(value)

}

package ru.talrifen.cards

/**
 * Adapts a Kotlin function to the fq1 mapper interface.
 */
class FunctionMapper<T, R>(val function: Function1<T, R>) : fq1<T, R> {

    override fun apply(t: T): R {
        return function.invoke(t)
    }
}

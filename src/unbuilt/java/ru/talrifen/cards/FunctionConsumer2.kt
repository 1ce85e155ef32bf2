package ru.talrifen.cards

/**
 * Adapts a Kotlin function to the bq1 consumer interface.
 */
class FunctionConsumer2<T>(val function: Function1<T, Unit>) : bq1<T> {

    override fun accept(t: T) {
        function.invoke(t)
    }
}

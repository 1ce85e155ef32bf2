package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to the Consumer consumer interface.
 */
class FunctionConsumer2<T>(val function: Function1<T, Unit>) : Consumer<T> {

    override fun accept(t: T) {
        function.invoke(t)
    }
}

package ru.talrifen.cards

import io.reactivex.functions.Consumer

/**
 * Adapts a one-argument function to Consumer. The function's return value is discarded.
 */
class FunctionConsumer10(val function: Function1<Any?, *>) : Consumer {
    
    override fun accept(arg: Any) {
        function.invoke(arg)
    }
}

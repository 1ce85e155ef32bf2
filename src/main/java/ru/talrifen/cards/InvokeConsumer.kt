package ru.talrifen.cards

/**
 * Adapts a Unit-returning function to Consumer.
 */
class InvokeConsumer(private val function: Function1<Any?, Unit>) : Consumer<Any?> {
    override fun accept(t: Any?) {
        function(t)
    }
}

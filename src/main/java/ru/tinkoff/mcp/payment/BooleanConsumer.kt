package ru.tinkoff.mcp.payment

import io.reactivex.functions.Consumer

/**
 * Passes each emitted flag to the given callback.
 */
class BooleanConsumer<T>(private val function: (Boolean) -> Unit) : Consumer<T> {
    override fun accept(value: T) {
        // Throws ClassCastException if a non-Boolean value is emitted.
        function(value as Boolean)
    }

}

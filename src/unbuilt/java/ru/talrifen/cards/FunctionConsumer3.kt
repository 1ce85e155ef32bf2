/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's return value.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

internal class FunctionConsumer3 internal constructor(private val function: (Any?) -> Any?) : Consumer<Any?> {
    override fun accept(value: Any?) {
        function(value)
    }
}

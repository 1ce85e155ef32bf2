/*
 * Rx consumer that passes each value to the wrapped function and discards its result.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class FunctionConsumer9(
    private val function: (Any?) -> Any?,
) : Consumer<Any?> {
    override fun accept(t: Any?) { function(t) }
}

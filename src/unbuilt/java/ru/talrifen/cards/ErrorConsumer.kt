/*
 * An Rx error consumer that reports each throwable, then passes it to the optional callback.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class ErrorConsumer<T>(private val onError: ((Throwable) -> Unit)?) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.reportError()
        onError?.invoke(t)
    }
}

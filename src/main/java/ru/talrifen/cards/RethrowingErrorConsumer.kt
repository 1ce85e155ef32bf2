/*
 * Error consumer that rethrows every Throwable it receives to its caller.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

object RethrowingErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        throw t
    }
}

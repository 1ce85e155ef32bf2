/*
 * Rethrows every error it receives, and INSTANCE is a shared stateless instance.
 */
package ru.talrifen.cards

import io.reactivex.functions.Consumer

class RethrowingConsumer : Consumer<Throwable> {
    @Throws
    override fun accept(e: Throwable) {
        throw e
    }

    companion object {
        val INSTANCE: Consumer<Throwable> = RethrowingConsumer()
    }
}

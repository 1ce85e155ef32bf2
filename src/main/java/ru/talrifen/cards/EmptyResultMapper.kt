/*
 * Ignores the Triple it receives and returns Completable.complete(), so any emitted triple becomes
 * an immediate completion.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.functions.Function

object EmptyResultMapper : Function<Triple<*, *, *>, Completable> {

    override fun apply(response: Triple<*, *, *>): Completable {
        return Completable.complete()
    }
}

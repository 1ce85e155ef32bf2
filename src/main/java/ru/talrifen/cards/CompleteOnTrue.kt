/*
 * Maps any Boolean to an already completed Completable, ignoring whether it is true or false.
 */
package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.functions.Function

object CompleteOnTrue : Function<Boolean, Completable> {
    override fun apply(remote: Boolean): Completable {
        return Completable.complete()
    }
}

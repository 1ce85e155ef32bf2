package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.functions.Function as Mapper

/**
 * Ignores the incoming Boolean and always completes, whether it is true or false.
 */
object CompleteOnTrue : Mapper<Boolean, Completable> {
    override fun apply(remote: Boolean): Completable {
        return Completable.complete()
    }
}

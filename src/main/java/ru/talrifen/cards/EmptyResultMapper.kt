package ru.talrifen.cards

import io.reactivex.Completable
import io.reactivex.functions.Function as Mapper

/**
 * Ignores the triple's contents and always yields an already completed Completable.
 */
object EmptyResultMapper : Mapper<Triple<*, *, *>, Completable> {

    override fun apply(response: Triple<*, *, *>): Completable {
        return Completable.complete()
    }
}

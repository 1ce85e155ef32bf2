package ru.talrifen.cards

import io.reactivex.Maybe as RxMaybe
import io.reactivex.functions.Function

/**
 * Ignores its input and always returns the same Maybe instance.
 */
class ConstantFunction<T, R>(private val value: RxMaybe<R>): Function<T, RxMaybe<R>> {

    override fun apply(it: T): RxMaybe<R> = value
}

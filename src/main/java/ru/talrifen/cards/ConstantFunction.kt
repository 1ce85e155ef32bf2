/*
 * An Rx Function that ignores its input and returns the same Maybe instance on every call.
 */
package ru.talrifen.cards

import io.reactivex.Maybe
import io.reactivex.functions.Function

class ConstantFunction<T, R>(private val value: Maybe<R>): Function<T, Maybe<R>> {

    override fun apply(it: T): Maybe<R> = value
}

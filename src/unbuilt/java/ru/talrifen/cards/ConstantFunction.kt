package ru.talrifen.cards

import io.reactivex.Maybe as RxMaybe
import io.reactivex.functions.Function as Mapper

/**
 * Ignores its input and always returns the same Maybe instance.
 */
class ConstantFunction<T, R>(private val value: RxMaybe): Mapper<T, RxMaybe> {

    override fun apply(it: T): RxMaybe = value
}

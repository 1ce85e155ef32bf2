package ru.talrifen.cards

/**
 * Ignores its input and always returns the same Maybe instance.
 */
class ConstantFunction<T, R>(private val value: RxMaybe): Mapper<T, RxMaybe> {

    override fun apply(it: T): RxMaybe = value
}

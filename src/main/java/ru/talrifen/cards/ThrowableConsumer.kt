/*
 * Single-method callback that accepts a value of type T.
 */
package ru.talrifen.cards

interface ThrowableConsumer<T> {

    fun accept(value: T)
}

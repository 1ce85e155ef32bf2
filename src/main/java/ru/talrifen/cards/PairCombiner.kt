/*
 * Declares a function that builds one result from two typed values.
 */
package ru.talrifen.cards

interface PairCombiner<T1, T2, R> {

    fun combine(first: T1, second: T2): R
}

/*
 * Rx Predicate that returns the inverse of its Boolean input, shared through one JvmField
 * instance.
 */
package ru.talrifen.cards

import io.reactivex.functions.Predicate

class NegatingPredicate<T> : Predicate<Boolean> {

    override fun test(input: Boolean): Boolean {
        return !input
    }

    companion object {
        @JvmField
        val instance = NegatingPredicate<Any>()
    }
}

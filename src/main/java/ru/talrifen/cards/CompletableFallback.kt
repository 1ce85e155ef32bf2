/*
 * Predicate returning true for every Throwable, shared through one INSTANCE.
 */
package ru.talrifen.cards

import io.reactivex.functions.Predicate

class CompletableFallback : Predicate<Throwable> {
    override fun test(error: Throwable): Boolean = true

    companion object {
        val INSTANCE = CompletableFallback()
    }
}

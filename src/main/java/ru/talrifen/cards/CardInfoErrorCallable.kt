/*
 * Returns, never throws, a new IllegalStateException each time it is called.
 */
package ru.talrifen.cards

import java.util.concurrent.Callable

object CardInfoErrorCallable : Callable<Any> {
    override fun call(): Any {
        return IllegalStateException("Could not determine card info")
    }
}

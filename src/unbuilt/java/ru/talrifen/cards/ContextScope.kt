/*
 * Exposes a given coroutine context as a scope and prints it as CoroutineScope in toString.
 */
package ru.talrifen.cards

import kotlin.coroutines.CoroutineContext

internal class ContextScope internal constructor(context: CoroutineContext) : CoroutineScopeProvider {
    override val coroutineContext: CoroutineContext = context

    override fun toString(): String {
        return "CoroutineScope(coroutineContext=${coroutineContext})"
    }
}

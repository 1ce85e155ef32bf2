/*
 * Exposes a coroutine context for implementers to supply.
 */
package ru.talrifen.cards

import kotlin.coroutines.CoroutineContext

interface CoroutineScopeProvider {
    
    val coroutineContext: CoroutineContext
}

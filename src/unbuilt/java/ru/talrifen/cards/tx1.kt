/*
 * Coroutine context element carrying a mutable flag d, registered under the single key instance e
 * created in the companion.
 */
package ru.talrifen.cards

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class tx1 : AbstractCoroutineContextElement(e) {
    @JvmField
    var d: Boolean = false

    class a : CoroutineContext.Key<tx1>

    companion object {
        @JvmField
        val e = a()
    }
}

/*
 * Coroutine context helpers: a scheduler switch read from the kotlinx.coroutines.scheduler
 * setting, a context merger that adds extra elements, and a debug name formatter.
 */
package ru.talrifen.cards

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

object CoroutineContextUtils {
    // An unset or empty property means the scheduler is on
    val schedulerEnabled =
        ly1.a("kotlinx.coroutines.scheduler").let { value ->
            when (value) {
                // Any value other than these or "off" makes initialization of this object throw
                // IllegalStateException.
                null, "", "on" -> true
                "off" -> false
                else ->
                    error(
                        "System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'"
                    )
            }
        }

    fun newCoroutineContext(hw: hw1, context: CoroutineContext): CoroutineContext {
        val combined = hw.b() + context
        // When jw1.b is set, each call adds an fw1 element with the next jw1.d value, so each new
        // context gets a distinct number.
        val debug = if (jw1.b) combined + fw1(jw1.d.incrementAndGet()) else combined
        // pw1.a is appended only when there is no ContinuationInterceptor and combined is not
        // pw1.a itself.
        return if (combined !== pw1.a && combined[ContinuationInterceptor] == null)
            debug + pw1.a else debug
    }

    fun coroutineName(context: CoroutineContext): String? {
        if (!jw1.b) return null
        // No coroutine id => no name
        val coroutineId = context[fw1.e] ?: return null
        // Name is not specified => use 'coroutine'
        val coroutineName = context[gw1.e]?.d ?: "coroutine"
        // For example, id 7 with no name element gives "coroutine#7".
        return coroutineName + '#' + coroutineId.d
    }
}

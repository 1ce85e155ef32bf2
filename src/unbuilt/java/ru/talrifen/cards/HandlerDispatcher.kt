/*
 * Coroutine dispatcher that runs blocks by posting them to an Android Handler. Equality and hash
 * code depend only on the handler's identity, so dispatchers over the same handler are equal
 * whatever their name or mode.
 */
package ru.talrifen.cards

import android.os.Handler
import android.os.Looper
import kotlin.coroutines.CoroutineContext

internal class HandlerDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val immediate: Boolean
) : CoroutineDispatcher(), Delay {
    @Volatile private var _immediate: HandlerDispatcher? = if (immediate) this else null

    /**
     * Each instance keeps an immediate twin: itself when immediate, otherwise a new immediate
     * dispatcher with the same handler and name. The twin's own init picks itself, so construction
     * stops after one level.
     */
    init {
        _immediate = if (immediate) this
        else HandlerDispatcher(
            handler,
            name,
            true
        )
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        (handler).post(block)
    }

    /**
     * A non-immediate dispatcher always posts. An immediate one posts only when called from a
     * thread whose looper is not the handler's.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean = !immediate || Looper.myLooper() != handler.looper

    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    override fun toString(): String =
        if (name != null) {
            if (immediate) "$name [immediate]" else name
        } else {
            handler.toString()
        }
}

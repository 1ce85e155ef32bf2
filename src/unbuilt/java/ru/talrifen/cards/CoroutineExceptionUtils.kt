// AndroidExceptionPreHandler is internal to kotlinx-coroutines-android
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ru.talrifen.cards

import java.util.Arrays
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.android.AndroidExceptionPreHandler

/**
 * Passes a coroutine exception to each pre-handler in turn, then reports it to the current
 * thread's uncaught exception handler.
 */
internal object CoroutineExceptionUtils {

    // Handlers that see the exception before the thread's uncaught exception handler
    private val exceptionHandlers: List<CoroutineExceptionHandler> =
        Arrays.asList<CoroutineExceptionHandler>(AndroidExceptionPreHandler())
            .iterator()
            .asSequence()
            .toList()

    /**
     * Handlers run in list order, and a handler that throws does not stop the ones after it.
     */
    fun handleException(context: CoroutineContext, throwable: Throwable) {
        for (next in exceptionHandlers) {
            try {
                next.handleException(context, throwable)
            } catch (anotherThrowable: Throwable) {
                val currentThread = Thread.currentThread()
                val handler = currentThread.uncaughtExceptionHandler
                // If the handler threw a new error, that error is wrapped with the original
                // attached as suppressed, so both reach the uncaught handler. If the handler
                // rethrew the original itself, it is reported as is.
                var handlerThrowable = if (throwable !== anotherThrowable) {
                    val runtimeException = RuntimeException(
                        "Exception while trying to handle coroutine exception",
                        anotherThrowable
                    )
                    runtimeException.addSuppressed(throwable)
                    runtimeException
                } else {
                    throwable
                }
                handler.uncaughtException(currentThread, handlerThrowable)
            }
        }
        // The original exception is reported here as well, so a failing pre-handler leads to two
        // uncaught-handler calls.
        val currentThread = Thread.currentThread()
        val handler = currentThread.uncaughtExceptionHandler
        handler.uncaughtException(currentThread, throwable)
    }
}

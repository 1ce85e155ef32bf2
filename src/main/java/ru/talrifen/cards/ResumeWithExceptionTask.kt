/*
 * Run on an executor, fails a suspended coroutine with the stored exception through its
 * intercepted continuation.
 */
package ru.talrifen.cards

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException

private class ResumeWithExceptionTask(
    private val continuation: Continuation<Any>,
    private val exception: Exception
) : Runnable {

    override fun run() {
        continuation.intercepted().resumeWithException(exception)
    }
}

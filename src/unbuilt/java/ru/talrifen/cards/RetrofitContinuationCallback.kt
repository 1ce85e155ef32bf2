/*
 * Bridges a Retrofit callback to a suspended continuation. A successful response resumes it with
 * the body, and an unsuccessful one with an HttpException. A transport failure resumes it with
 * that throwable.
 */
package ru.talrifen.cards

import retrofit2.HttpException
import retrofit2.Call

class RetrofitContinuationCallback(private val continuation: SuspendContinuation) : ResponseCallback {
    override fun onResponse(call: Call, response: ApiCall) {
        if (response.isSuccessful()) {
            continuation.resumeWith(Result.success(response.body))
        } else {
            continuation.resumeWith(Result.failure(HttpException(response)))
        }
    }

    override fun onFailure(call: Call, t: Throwable) {
        continuation.resumeWith(Result.failure(t))
    }
}

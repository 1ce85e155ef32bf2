/*
 * Turns each failed attempt into either a delayed retry signal or the final error.
 */
package ru.talrifen.cards

import java.util.concurrent.TimeUnit
import kotlin.math.pow
import io.reactivex.Flowable
import io.reactivex.functions.Function

internal class RetryWithDelay(private val retryPolicy: RetryOnErrorMapper) : Function<Pair<Int?, Throwable>, Flowable<Long>> {

    override fun apply(pair: Pair<Int?, Throwable>): Flowable<Long> {
        val attemptNo: Int? = pair.first
        val error = pair.second
        // The delay is retryDelay raised to the power attemptNo + 1, in seconds: retryDelay 2
        // gives 2 s after attempt 0 and 4 s after attempt 1.
        return if (attemptNo == null || attemptNo < retryPolicy.attemptsCount - 1) {
            Flowable.timer(
                retryPolicy.retryDelay.toDouble().pow((attemptNo!! + 1).toDouble()).toLong(),
                TimeUnit.SECONDS
            )
                .observeOn(retryPolicy.scheduler)
        } else {
            // Once attemptNo reaches attemptsCount - 1, the original error is emitted again and
            // retries stop.
            Flowable.error(error)
        }
    }
}

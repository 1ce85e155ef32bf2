package ru.talrifen.cards

import io.reactivex.internal.operators.flowable.FlowableFlatMap

internal class RetryOnErrorMapper<T, R>(
    val attemptsCount: Int,
    val retryDelay: Int,
    val scheduler: lp1
) : fq1<xo1<Throwable>, xo1<*>> {
    /**
     * Zips each error with an index from 0 until attemptsCount, so once the indices run out the
     * zip completes and retries stop.
     */
    override fun apply(
        errors: xo1<Throwable>
    ): xo1<*> {
        // Pairs each attempt index with the corresponding error
        val zipped = xo1.b(xo1.a(0, attemptsCount), errors, PairZipper.instance)
        val mapper = RetryWithDelay(this)
        val bufferSize = xo1.d
        kq1.a(mapper, "mapper is null")
        kq1.a(bufferSize, "maxConcurrency")
        kq1.a(bufferSize, "bufferSize")
        // A scalar source gets a single mapped value, or an empty stream when that value is null,
        // instead of a full flatMap.
        return if (zipped is tq1<*>) {
            val value = zipped.call()
            if (value == null) xo1.f<Any>() else wu1.a(bs1(value, mapper))
        } else {
            wu1.a(FlowableFlatMap(zipped, mapper, false, bufferSize, bufferSize))
        }
    }
}

package ru.talrifen.cards

import io.reactivex.internal.operators.flowable.FlowableFlatMap
import io.reactivex.Scheduler
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.fuseable.ScalarCallable
import io.reactivex.plugins.RxJavaPlugins

internal class RetryOnErrorMapper<T, R>(
    val attemptsCount: Int,
    val retryDelay: Int,
    val scheduler: Scheduler
) : Function<Flowable<Throwable>, Flowable<*>> {
    /**
     * Zips each error with an index from 0 until attemptsCount, so once the indices run out the
     * zip completes and retries stop.
     */
    override fun apply(
        errors: Flowable<Throwable>
    ): Flowable<*> {
        // Pairs each attempt index with the corresponding error
        val zipped = Flowable.b(Flowable.a(0, attemptsCount), errors, PairZipper.instance)
        val mapper = RetryWithDelay(this)
        val bufferSize = Flowable.d
        ObjectHelper.a(mapper, "mapper is null")
        ObjectHelper.a(bufferSize, "maxConcurrency")
        ObjectHelper.a(bufferSize, "bufferSize")
        // A scalar source gets a single mapped value, or an empty stream when that value is null,
        // instead of a full flatMap.
        return if (zipped is ScalarCallable<*>) {
            val value = zipped.call()
            if (value == null) Flowable.f<Any>() else RxJavaPlugins.a(bs1(value, mapper))
        } else {
            RxJavaPlugins.a(FlowableFlatMap(zipped, mapper, false, bufferSize, bufferSize))
        }
    }
}

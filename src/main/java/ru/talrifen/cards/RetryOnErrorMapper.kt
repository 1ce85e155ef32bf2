/*
 * Has the signature of a retryWhen handler. It turns the error stream into a stream that pairs
 * each error with an attempt index and flat-maps each pair through RetryWithDelay. The errors are
 * zipped with range(0, attemptsCount), so at most attemptsCount errors are paired. With 3, errors
 * get indices 0, 1 and 2, and the zip completes instead of pairing a fourth. With 0, it completes
 * at once.
 */
package ru.talrifen.cards

import io.reactivex.internal.operators.flowable.FlowableFlatMap
import io.reactivex.internal.operators.flowable.FlowableScalarXMap
import io.reactivex.Scheduler
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.fuseable.ScalarCallable
import io.reactivex.plugins.RxJavaPlugins

internal class RetryOnErrorMapper(
    val attemptsCount: Int,
    val retryDelay: Int,
    val scheduler: Scheduler
) : Function<Flowable<Throwable>, Flowable<*>> {
    override fun apply(
        errors: Flowable<Throwable>
    ): Flowable<*> {
        // Pairs each attempt index with the corresponding error
        val zipped = Flowable.zip(Flowable.range(0, attemptsCount), errors, PairZipper.instance)
        // This and the lines that follow do what Flowable.flatMap(mapper) does, with delayErrors
        // false and both maxConcurrency and prefetch set to Flowable.bufferSize().
        val mapper = RetryWithDelay(this)
        val bufferSize = Flowable.bufferSize()
        ObjectHelper.requireNonNull(mapper, "mapper is null")
        ObjectHelper.verifyPositive(bufferSize, "maxConcurrency")
        ObjectHelper.verifyPositive(bufferSize, "bufferSize")
        // A ScalarCallable source holds at most one value, so it is mapped directly; a null value
        // yields an empty Flowable.
        return if (zipped is ScalarCallable<*>) {
            val value = zipped.call()
            if (value == null) Flowable.empty<Any>() else RxJavaPlugins.onAssembly(FlowableScalarXMap.scalarXMap(value as Pair<Int?, Throwable>, mapper))
        } else {
            RxJavaPlugins.onAssembly<Long>(FlowableFlatMap<Pair<Int?, Throwable>, Long>(zipped, mapper, false, bufferSize, bufferSize))
        }
    }
}

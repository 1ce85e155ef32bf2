package ru.talrifen.cards

import io.reactivex.functions.BiFunction

/**
 * Pairs an attempt index with the error of that attempt.
 */
internal class PairZipper : BiFunction<Int, Throwable, Pair<Int?, Throwable>> {
    override fun apply(attemptNo: Int, error: Throwable): Pair<Int?, Throwable> = Pair(attemptNo, error)

    companion object {
        // Stateless, so one shared instance serves every zip.
        val instance: PairZipper = PairZipper()
    }
}

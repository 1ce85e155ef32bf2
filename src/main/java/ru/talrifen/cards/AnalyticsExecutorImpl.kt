package ru.talrifen.cards

import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Runs analytics tasks one at a time off the calling thread.
 */
class AnalyticsExecutorImpl {

    private val executor = Executors.newSingleThreadExecutor()

    fun execute(task: AnalyticsTask) = executor.execute(task)

    fun flush() {
        // The executor has a single thread, so this returns once every earlier task has run. It
        // throws TimeoutException after 5 seconds.
        executor.submit {}.get(5, TimeUnit.SECONDS)
    }
}

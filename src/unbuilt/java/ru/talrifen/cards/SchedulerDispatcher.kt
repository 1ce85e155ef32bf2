/*
 * Runs coroutine blocks on a CoroutineScheduler built from the given pool sizes and name. When the
 * scheduler rejects a block, the block goes to DefaultExecutor instead.
 */
package ru.talrifen.cards

import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.scheduling.CoroutineScheduler

open class SchedulerDispatcher(
    private val corePoolSize: Int = SchedulerTimings.CORE_POOL_SIZE,
    private val maxPoolSize: Int = SchedulerTimings.MAX_POOL_SIZE,
    private val schedulerName: String = "DefaultDispatcher"
) : ExecutorDispatcherBase() {
    /**
     * Must stay above scheduler, because initializers run in declaration order and createScheduler
     * reads this value.
     */
    private val idleWorkerKeepAliveNs = SchedulerTimings.IDLE_WORKER_KEEP_ALIVE_NS

    private var scheduler = createScheduler()

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            scheduler.dispatch(block)
        } catch (e: RejectedExecutionException) {
            DefaultExecutor.enqueue(block)
        }
    }

    fun dispatchInternal(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
        try {
            scheduler.dispatch(block, taskContext, tailDispatch)
        } catch (e: RejectedExecutionException) {
            // On rejection the scheduler first wraps the block with taskContext, whereas dispatch
            // enqueues the bare block.
            DefaultExecutor.enqueue(scheduler.createTask(block, taskContext))
        }
    }

    private fun createScheduler() = CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)
}

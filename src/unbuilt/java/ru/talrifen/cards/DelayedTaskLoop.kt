package ru.talrifen.cards

import java.util.concurrent.locks.LockSupport

abstract class DelayedTaskLoop : EventLoopBase() {
    abstract val thread: Thread

    // Hands the delayed task over to the shared event loop
    fun enqueueDelayed(timeNanos: Long, task: DelayedTasks.Task) {
        // Checked only when debug assertions are enabled: the shared loop must not call this on
        // itself.
        if (DebugFlags.ASSERTIONS_ENABLED && this === ThreadEventLoop) throw AssertionError()
        val realLoop = ThreadEventLoop
        // Result 1 means the shared loop has finished, so the task cannot be scheduled on it.
        val result = if (realLoop._isCompleted != 0) {
            1
        } else {
            var queue = realLoop._delayed as DelayedTasks.Queue?
            if (queue == null) {
                // compareAndSet ensures only one queue is installed; a thread that loses the race
                // reads the winner's queue.
                DelayedTasks.DELAYED_UPDATER.compareAndSet(realLoop, null, DelayedTasks.Queue(timeNanos))
                queue = realLoop._delayed!! as DelayedTasks.Queue
            }
            task.scheduleTask(timeNanos, queue, realLoop)
        }
        when (result) {
            // The thread is woken only when this task became the queue head, because only then
            // does its wait time shorten.
            0 -> if ((realLoop._delayed as DelayedTasks.Queue?)?.peek() === task) realLoop.unparkThread()
            1 -> error("shared event loop has completed")
            2 -> Unit
            else -> error("unexpected result")
        }
    }

    fun unparkThread() {
        val thread = thread
        // A thread never unparks itself.
        if (Thread.currentThread() !== thread) {
            LockSupport.unpark(thread)
        }
    }
}

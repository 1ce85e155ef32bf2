package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * Queue of pending tasks of a single worker: a ring buffer of 128 slots (at most 127 tasks)
 * plus the `lastScheduledTask` slot. Other queues take tasks from it with [trySteal] and [tryStealBlockingFrom].
 * A task whose context has mode 1 is a blocking one; `blockingTasksInBuffer` counts such tasks in the buffer.
 *
 * The steal methods return -1 when a task was stolen, -2 when there is nothing to steal,
 * otherwise the time in nanoseconds until the last scheduled task may be stolen.
 */
internal class WorkQueue() {

    private val buffer = AtomicReferenceArray<Task?>(128)

    /**
     * The most recently added task, kept out of the buffer.
     * It can be stolen only once it is at least [WORK_STEALING_TIME_RESOLUTION_NS] old.
     */
    @Volatile
    public var lastScheduledTask: Any? = null

    @Volatile
    public var producerIndex = 0

    @Volatile
    public var consumerIndex = 0

    @Volatile
    public var blockingTasksInBuffer = 0

    /**
     * May be read while other threads move either index, so the result is a snapshot only.
     */
    public val bufferSize: Int
        get() = producerIndex - consumerIndex

    public val size: Int
        get() {
            val bufferSize = bufferSize
            return if (lastScheduledTask != null) bufferSize + 1 else bufferSize
        }

    /**
     * The lastScheduledTask slot is taken before the buffer, so the newest task runs first.
     */
    public fun poll(): Task? = lastScheduledTaskUpdater.getAndSet(this, null)?.let { task -> task as Task } ?: pollBuffer()

    private fun pollBuffer(): Task? {
        while (true) { // Poll the buffer until we succeed in bumping consumer index (or queue is empty)
            val consumerIndex = consumerIndex
            if (producerIndex - consumerIndex == 0) return null
            // Masking with 0x7f maps the ever-growing index onto the 128 slots, e.g. index 130
            // goes to slot 2.
            val index = consumerIndex and 0x7f
            // Claiming the index before reading the slot means only one consumer can take that
            // slot.
            if (consumerIndexUpdater.compareAndSet(this, consumerIndex, consumerIndex + 1)) {
                // A stealer may already have cleared this slot, so an empty slot means trying the
                // next index.
                val value = buffer.getAndSet(index, null) ?: continue
                if (value.taskContext.taskMode == 1) {
                    val decremented = blockingTasksInBufferUpdater.decrementAndGet(this)
                    assert { decremented >= 0 }
                }
                return value
            }
        }
    }

    /**
     * Moves one task of [victim] into this queue. This queue's buffer must be empty.
     */
    public fun trySteal(victim: WorkQueue): Long {
        assert { bufferSize == 0 }
        // Only the victim's buffer is tried here; its lastScheduledTask slot is left for the
        // time-gated path below.
        val task = victim.pollBuffer()
        if (task != null) {
            // With this buffer empty, the task ends in the lastScheduledTask slot, and any
            // previous task fits in the buffer.
            val notAdded = add(task, fair = false)
            assert { notAdded == null }
            return -1L
        }

        return tryStealLastScheduled(victim, blockingOnly = false)
    }

    /**
     * Moves one blocking task of [victim] into this queue. This queue's buffer must be empty.
     */
    public fun tryStealBlockingFrom(victim: WorkQueue): Long {
        assert { bufferSize == 0 }
        var start = victim.consumerIndex
        val end = victim.producerIndex
        val buffer = victim.buffer

        while (start != end) {
            val index = start and 0x7f
            // Rechecked on each step because other threads keep changing the counter while the
            // scan runs.
            if (victim.blockingTasksInBuffer == 0) break // No blocking tasks
            val value = buffer[index]
            // The slot is nulled without moving consumerIndex; pollBuffer later skips the null
            // slot.
            if (value != null && value.taskContext.taskMode == 1 && buffer.compareAndSet(index, value, null)) {
                blockingTasksInBufferUpdater.decrementAndGet(victim)
                add(value, fair = false)
                return -1L
            }
            ++start
        }

        return tryStealLastScheduled(victim, blockingOnly = true)
    }

    private fun tryStealLastScheduled(victim: WorkQueue, blockingOnly: Boolean): Long {
        while (true) {
            val lastScheduled = victim.lastScheduledTask as Task? ?: return -2L
            if (blockingOnly && lastScheduled.taskContext.taskMode != 1) return -2L
            // The last scheduled task is only given up once it has waited the resolution time,
            // giving its owner the first chance to run it.
            val staleness = schedulerTimeSource.nanoTime() - lastScheduled.submissionTime
            if (staleness < WORK_STEALING_TIME_RESOLUTION_NS) {
                // Example: with a resolution of 100000 ns and a staleness of 30000 ns, the result
                // is 70000 ns.
                return WORK_STEALING_TIME_RESOLUTION_NS - staleness
            }
            // On a lost race the loop reads the slot again, since another thread may have replaced
            // or taken it.
            if (lastScheduledTaskUpdater.compareAndSet(victim, lastScheduled, null)) {
                add(lastScheduled, fair = false)
                return -1L
            }
        }
    }

    public fun add(task: Task, fair: Boolean): Task? {
        return if (fair) { // Dispatch desired task to the end of the queue in 'fair' manner
            addLast(task)
        } else { // Put the task to the lastScheduledTask slot and move the previous one to the buffer
            // A non-null result means the buffer was full and the caller must place the returned
            // task elsewhere.
            val previous = lastScheduledTaskUpdater.getAndSet(this, task) as Task?
            return if (previous == null) null else addLast(previous)
        }
    }

    internal fun drain(queue: TaskSink) {
        // The lastScheduledTask slot is taken first, so it reaches the sink ahead of the buffer's
        // tasks.
        val last = lastScheduledTaskUpdater.getAndSet(this, null) as Task?
        if (last != null) {
            queue.add(last)
        }
        while (true) {
            val value = pollBuffer() ?: break
            queue.add(value)
        }
    }

    /**
     * Adds the task to the end of the buffer; returns it back when the buffer is full.
     */
    private fun addLast(task: Task): Task? {
        // The blocking counter is raised before the size check, so it is raised even when the task
        // is returned as not added.
        if (task.taskContext.taskMode == 1) {
            blockingTasksInBufferUpdater.incrementAndGet(this)
        }
        // The limit is 127 and not 128, so the producer never reaches the slot the consumer reads
        // next.
        if (bufferSize == 127) return task
        val index = producerIndex and 0x7f
        // Wait until a consumer has cleared the slot
        while (true) {
            if (buffer[index] == null) break
            Thread.yield()
        }
        // A lazy write is enough here because the following increment of producerIndex publishes
        // the slot to consumers.
        buffer.lazySet(index, task)
        producerIndexUpdater.incrementAndGet(this)
        return null
    }

    companion object {
        private val lastScheduledTaskUpdater =
            AtomicReferenceFieldUpdater.newUpdater(WorkQueue::class.java, Any::class.java, "lastScheduledTask")

        val producerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "producerIndex")
        val consumerIndexUpdater = AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "consumerIndex")
        private val blockingTasksInBufferUpdater =
            AtomicIntegerFieldUpdater.newUpdater(WorkQueue::class.java, "blockingTasksInBuffer")
    }
}

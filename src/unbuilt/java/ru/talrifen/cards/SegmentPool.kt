package ru.talrifen.cards

import java.util.concurrent.atomic.AtomicReference

/**
 * A pool of unused segments kept for reuse.
 *
 * Segments are kept in [NUM_SHARDS] shards chosen by the current thread's id. Each shard is a
 * singly-linked list of segments joined through their `next` references and holds at most 64 KiB.
 * Operations on a shard are CAS-based.
 */
internal object SegmentPool {

    /**
     * Rounds 2*cpus-1 down to a power of two so NUM_SHARDS - 1 works as a bit mask; for example, 4
     * processors give 7, then 4 shards.
     */
    val NUM_SHARDS = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * 2 - 1)

    /** A sentinel segment to indicate that the linked list for this head is currently being played with. */
    val EMPTY_SEGMENT = Segment(ByteArray(0), 0, 0, false, false)

    val shards = Array(NUM_SHARDS) { AtomicReference<Segment?>() }

    /**
     * Masking the thread id picks a shard in 0 until NUM_SHARDS; threads whose ids share low bits
     * share a shard.
     */
    inline fun shardForCurrentThread() = shards[(Thread.currentThread().id and (NUM_SHARDS - 1L)).toInt()]

    /** Take 1 segment from the pool for reuse. */
    @JvmStatic
    fun take(): Segment {
        val shard = shardForCurrentThread()
        // Swapping in EMPTY_SEGMENT locks the shard; every path below must store a real head or
        // null back.
        val first = shard.getAndSet(EMPTY_SEGMENT)

        when {
            first === EMPTY_SEGMENT -> {
                // We didn't get the list. Give up.
                return Segment()
            }
            first == null -> {
                // List was empty. Leave it at that.
                shard.set(null)
                return Segment()
            }
            else -> {
                // We have a list. Take the top segment and put the rest back.
                shard.set(first.next)
                first.next = null
                // On the head, limit holds the pooled byte count, so it is reset before handing
                // the segment out.
                first.limit = 0
                return first
            }
        }
    }

    /** Recycle the specified segment for reuse. */
    @JvmStatic
    fun recycle(segment: Segment) {
        // Only detached segments may enter the pool, since next is reused as the pool link.
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled because it may be shared.

        val shard = shardForCurrentThread()
        val first = shard.get()
        if (first === EMPTY_SEGMENT) return // A take operation is currently adjusting the shard list. Give up.


        // The head's limit is the shard's total bytes; each segment adds 8192, so a shard holds at
        // most 8 segments.
        val firstSize = first?.limit ?: 0
        if (firstSize >= 65536) {
            // This existing head would overflow the max pool size. Give up.
            return
        }
        segment.next = first
        segment.pos = 0
        segment.limit = firstSize + 8192 // Update the pooled byte count.

        // Fails if a take or another recycle changed the head since the read; the segment is then
        // dropped, not retried.
        if (!shard.compareAndSet(first, segment)) {
            segment.next = null // We failed to recycle this segment. Give up.
        }
    }

}

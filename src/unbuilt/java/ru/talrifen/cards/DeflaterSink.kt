/*
 * Sink that compresses written bytes with a Deflater and passes the output to a buffered wrapper
 * around another sink. write hands the source's head segment to the deflater without copying.
 * deflate then drains compressed output into the buffer's tail segment until the deflater asks for
 * more input. flush does the same with SYNC_FLUSH and then flushes downstream. close finishes the
 * stream, ends the deflater and closes the sink, in that order.
 */
package ru.talrifen.cards

import java.util.zip.Deflater

class DeflaterSink(
    sink: DataSink,
    private val deflater: Deflater
) : DataSink {
    private val bufferedSink: BufferedSink2 = Util.buffer(sink)
    /**
     * Set only by close, which makes any later close call a no-op.
     */
    private var closed: Boolean = false

    private fun deflate(syncFlush: Boolean) {
        val buffer = bufferedSink.buffer()
        while (true) {
            // Output goes into the tail segment, from its limit up to byte 8192.
            val segment = buffer.writableSegment(1)
            val deflated = when {
                syncFlush -> deflater.deflate(segment.data,
                                              segment.limit,
                                              8192 - segment.limit,
                                              Deflater.SYNC_FLUSH)
                else -> deflater.deflate(segment.data,
                                         segment.limit,
                                         8192 - segment.limit)
            }
            when {
                // Output moves the segment's limit and the buffer's size forward by the same
                // amount before emitCompleteSegments is called.
                deflated > 0 -> {
                    segment.limit += deflated
                    buffer.size += deflated.toLong()
                    bufferedSink.emitCompleteSegments()
                }
                // Zero output while the deflater needs input means all given input is used up.
                // Zero output while input remains simply loops again.
                deflater.needsInput() -> {
                    if (segment.pos == segment.limit) {
                        // We allocated a tail segment, but didn't end up needing it. Recycle!
                        buffer.head = segment.pop()
                        SegmentPool.recycle(segment)
                    }
                    return
                }
            }
        }
    }

    override fun close() {
        if (closed) {
            return
        }

        // Emit deflated data to the underlying sink. If this fails, we still need
        // to close the deflater and the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            // finish followed by a non-sync deflate drains the last compressed bytes before the
            // deflater is ended.
            deflater.finish()
            deflate(false)
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            // Only the first failure is kept and rethrown, after every step has run. Later
            // failures are dropped.
            if (thrown == null) thrown = e
        }

        try {
            bufferedSink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }
        // The sink is marked closed even when a step failed, so a second close does not retry
        // anything.
        closed = true

        if (thrown != null) {
            throw thrown
        }
    }

    override fun flush() {
        // SYNC_FLUSH makes the deflater emit compressed data for all input so far. The buffered
        // sink then pushes that data downstream.
        deflate(true)
        bufferedSink.flush()
    }

    override fun timeout(): Timeout = bufferedSink.timeout()

    override fun toString(): String = "DeflaterSink($bufferedSink)"

    override fun write(source: Buffer2, byteCount: Long) {
        Util.checkOffsetAndCount(source.size, 0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            // Share bytes from the head segment of 'source' with the deflater.
            val head = source.head!!
            // Works one source segment at a time. Writing 10,000 bytes from a source whose head
            // holds 8,192 deflates those 8,192, pops and recycles that segment, then takes the
            // next 1,808.
            val toDeflate = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            // setInput points at head.data directly, so deflate must consume the bytes before pos
            // moves and the segment is recycled.
            deflater.setInput(head.data, head.pos, toDeflate)

            // Deflate those bytes into sink.
            deflate(false)

            // Mark those bytes as read.
            source.size -= toDeflate
            head.pos += toDeflate
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }

            remaining -= toDeflate.toLong()
        }
    }
}

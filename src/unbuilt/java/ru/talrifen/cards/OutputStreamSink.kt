/*
 * A DataSink that drains a segmented Buffer2 into an OutputStream, checking the timeout before
 * copying each piece of the head segment; flush and close go straight to the stream.
 */
package ru.talrifen.cards

import java.io.OutputStream

class OutputStreamSink(
    private val out: OutputStream,
    private val timeout: Timeout
) : DataSink {
    override fun write(source: Buffer2, byteCount: Long) {
        source.size.checkOffsetAndCount(0, byteCount)
        var remaining = byteCount
        while (remaining > 0) {
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most what the head segment still holds: 10 bytes left to write with 4 in
            // the head copies 4 now and 6 from later segments.
            val toCopy = minOf(remaining, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)
            head.pos += toCopy
            remaining -= toCopy
            source.size -= toCopy
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    override fun flush() {
        out.flush()
    }

    override fun close() {
        out.close()
    }

    override fun timeout(): Timeout = timeout

    override fun toString() = "sink($out)"
}

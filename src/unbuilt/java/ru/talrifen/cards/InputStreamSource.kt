/*
 * Adapts an InputStream to a Source by reading bytes straight into the sink's last buffer segment.
 * Each read checks the timeout first, and socket-related AssertionErrors are rethrown as
 * IOException.
 */
package ru.talrifen.cards

import java.io.IOException
import java.io.InputStream

class InputStreamSource(
    private val input: InputStream,
    private val timeout: Timeout
) : Source {

    @Throws(IOException::class)
    override fun read(sink: Buffer, byteCount: Long): Long {
        // A zero count returns before both the timeout check and the negative-count check.
        if (byteCount == 0L) return 0
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }

        try {
            timeout.throwIfReached()
            val tail = sink.writableSegment(1)
            // The read is capped by the room left in the tail: a byteCount of 10000 with
            // tail.limit 100 copies at most 8092 bytes.
            val maxToCopy = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            val bytesRead = input.read(tail.data, tail.limit, maxToCopy)
            if (bytesRead == -1) {
                // At end of stream, a tail holding no bytes is unlinked and returned to the pool,
                // so the sink keeps no empty segment.
                if (tail.pos == tail.limit) {
                    // We allocated a tail segment, but didn't end up needing it. Recycle!
                    sink.head = tail.pop()
                    SegmentPool.recycle(tail)
                }
                return -1
            }
            // The segment limit and the sink size both move by the bytes actually read, which may
            // be fewer than requested.
            tail.limit += bytesRead
            sink.size += bytesRead.toLong()
            return bytesRead.toLong()
        } catch (e: AssertionError) {
            if (isSocketAssertion(e)) throw IOException(e)
            throw e as Throwable
        }
    }

    @Throws(IOException::class)
    override fun close() = input.close()

    override fun timeout(): Timeout = timeout

    override fun toString() = "source($input)"
}

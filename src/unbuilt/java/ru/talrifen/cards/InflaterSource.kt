/*
 * Decompresses bytes from a buffered source into a sink buffer with a java.util.zip Inflater.
 * refillInput lends the source's head segment to the inflater without copying it, and inflate
 * writes into the sink's tail segment. Afterwards inflate skips from the source whatever the
 * inflater consumed; bufferBytesHeldByInflater carries that lent count between the two steps. read
 * repeats inflate until it produces bytes, the stream ends or the source runs dry.
 */
package ru.talrifen.cards

import java.io.EOFException
import java.io.IOException
import java.util.zip.DataFormatException
import java.util.zip.Inflater

class InflaterSource(
    val source: BufferedByteSource,
    val inflater: Inflater
) : Source2 {
    /**
     * Bytes of the source head segment currently lent to the inflater and not yet skipped.
     */
    var bufferBytesHeldByInflater: Int = 0
    var closed: Boolean = false

    override fun read(sink: Buffer2, byteCount: Long): Long {
        while (true) {
            val result = inflate(sink, byteCount)
            if (result > 0L) return result

            // Zero output with a finished stream or a needed dictionary means end of data;
            // otherwise more input must still exist, or the stream is truncated.
            if (inflater.finished() || inflater.needsDictionary()) return -1L
            if (source.exhausted()) throw EOFException("source exhausted prematurely")
        }
    }

    @Throws(IOException::class)
    fun inflate(sink: Buffer2, byteCount: Long): Long {
        if (byteCount < 0) throw IllegalArgumentException("byteCount < 0: " + byteCount)
        if (closed) throw IllegalStateException("closed")
        if (byteCount == 0L) return 0

        try {
            val tail = sink.writableSegment(1)
            // Example: a tail limit of 8000 and a byteCount of 1000 cap this read at 192, the room
            // left in an 8192-byte segment.
            val maxBytesToRead = minOf(byteCount, (8192 - tail.limit).toLong()).toInt()
            refillInput()
            val bytesInflated = inflater.inflate(tail.data, tail.limit, maxBytesToRead)
            if (bufferBytesHeldByInflater != 0) {
                // Example: with 500 bytes lent and 120 still remaining in the inflater, 380 are
                // skipped and 120 stay lent.
                val bytesToSubtract = bufferBytesHeldByInflater - inflater.remaining
                bufferBytesHeldByInflater -= bytesToSubtract
                source.skip(bytesToSubtract.toLong())
            }

            if (bytesInflated > 0) {
                tail.limit += bytesInflated
                sink.size += bytesInflated.toLong()
                return bytesInflated.toLong()
            } else if (tail.pos == tail.limit) {
                sink.head = tail.pop()
                SegmentPool.recycle(tail)
            }

            return 0
        } catch (e: DataFormatException) {
            throw IOException(e)
        }
    }

    override fun timeout(): Timeout = source.timeout()

    @Throws(IOException::class)
    override fun close() {
        // A second close returns at once, so the inflater is ended only one time.
        if (closed) return
        inflater.end()
        closed = true
        source.close()
    }

    /**
     * Hands the head segment of the source buffer to the inflater when it needs input.
     * Returns true only if the inflater needs input and the source is exhausted.
     */
    fun refillInput(): Boolean {
        if (!inflater.needsInput()) return false

        if (source.exhausted()) return true

        // The consumed part of this segment is skipped from the source after inflating.
        val head = source.buffer.head!!
        bufferBytesHeldByInflater = head.limit - head.pos
        inflater.setInput(head.data, head.pos, bufferBytesHeldByInflater)
        return false
    }
}

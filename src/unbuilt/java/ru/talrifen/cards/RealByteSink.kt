/*
 * Buffers writes in memory and forwards them to the wrapped DataSink. Each write appends to buffer
 * and then sends only complete segments, so a partial tail waits for emit, flush or close. After
 * close, writes, emit and flush fail through check with IllegalStateException. close sends the
 * remaining bytes and closes the sink even if that write throws, then rethrows the first failure.
 */
package ru.talrifen.cards

import java.nio.ByteBuffer
import okio.ByteString

class RealByteSink(@JvmField val sink: DataSink) : ByteSink {

    @JvmField
    var closed = false

    @JvmField
    val buffer = Buffer2()

    /**
     * Reads from source in chunks of up to 8192 bytes until read returns -1, and returns the
     * total. There is no direct closed check; it happens in emitCompleteSegments after the first
     * successful read.
     */
    override fun writeAll(source: Source2): Long {
        var totalBytesRead = 0L
        while (true) {
            val readCount = source.read(buffer, 8192L)
            if (readCount == -1L) break
            totalBytesRead += readCount
            emitCompleteSegments()
        }
        return totalBytesRead
    }

    override fun buffer(): Buffer2 = buffer

    override fun emit(): ByteSink {
        check(!closed) { "closed" }

        // Unlike emitCompleteSegments, this sends every buffered byte, including a partly filled
        // segment.
        val byteCount = buffer.size
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun emitCompleteSegments(): ByteSink {
        check(!closed) { "closed" }

        // Only the count reported by completeSegmentByteCount is written, so a partly filled tail
        // stays buffered.
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }

    override fun write(source: Buffer2, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }

    override fun write(byteString: ByteString): ByteSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray): ByteSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }

    override fun write(source: ByteArray, offset: Int, byteCount: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }

    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }

    override fun writeUtf8(string: String): ByteSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }

    override fun writeByte(b: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeByte(b)
        return emitCompleteSegments()
    }

    override fun writeShort(s: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeShort(s)
        return emitCompleteSegments()
    }

    override fun writeInt(i: Int): ByteSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }

    override fun writeDecimalLong(v: Long): ByteSink {
        check(!closed) { "closed" }
        buffer.writeDecimalLong(v)
        return emitCompleteSegments()
    }

    override fun writeHexadecimalUnsignedLong(v: Long): ByteSink {
        check(!closed) { "closed" }
        buffer.writeHexadecimalUnsignedLong(v)
        return emitCompleteSegments()
    }

    /**
     * All buffered bytes go out before the sink is flushed, so the flush covers them.
     */
    override fun flush() {
        check(!closed) { "closed" }
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }

    override fun isOpen(): Boolean = !closed

    override fun close() {
        if (closed) return

        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            // The error is held rather than thrown so that sink.close below still runs.
            thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            // The first failure wins; a close error is kept only if the write succeeded.
            if (thrown == null) thrown = e
        }

        // Setting this before rethrowing makes a second close return at once instead of writing
        // again.
        closed = true

        if (thrown != null) throw thrown
    }

    /**
     * Delegates to the wrapped sink, which enforces the timeout.
     */
    override fun timeout(): Timeout = sink.timeout()

    override fun toString(): String = TextUtils2.newBuilder("buffer(").append(sink).append(')').toString()
}

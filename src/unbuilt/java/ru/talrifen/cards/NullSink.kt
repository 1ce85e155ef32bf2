/*
 * Sink that discards data: write skips byteCount bytes of the source, flush and close do nothing,
 * and no timeout applies.
 */
package ru.talrifen.cards

class NullSink : DataSink {

    override fun timeout(): Timeout {
        return Timeout.NONE
    }

    override fun write(source: Buffer2, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun close() {
    }
}

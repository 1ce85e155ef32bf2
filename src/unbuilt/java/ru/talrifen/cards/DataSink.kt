/*
 * Contract for a closeable, flushable sink that writes a byte count from a Buffer2 and exposes a
 * Timeout.
 */
package ru.talrifen.cards

import java.io.Closeable
import java.io.Flushable

interface DataSink : Closeable, Flushable {

    fun write(source: Buffer2, byteCount: Long)

    override fun flush()

    fun timeout(): Timeout

    override fun close()
}

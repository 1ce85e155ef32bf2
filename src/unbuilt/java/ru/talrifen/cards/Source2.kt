/*
 * Declares a closeable byte source that reads into a Buffer2 and has an optional timeout.
 */
package ru.talrifen.cards

import java.io.Closeable
import java.io.IOException

interface Source2 : Closeable {
    @Throws(IOException::class)
    override fun close()

    fun read(sink: Buffer2, byteCount: Long): Long

    fun timeout(): Timeout?
}

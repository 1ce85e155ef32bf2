/*
 * Copies an input stream into a file, creating any missing parent folders first. Both streams are
 * closed when the copy ends or fails.
 */
package ru.talrifen.cards

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

fun InputStream.saveToFile(file: File) {
    val dir = file.parentFile
    if (dir != null && !dir.exists() && !dir.mkdirs()) {
        throw IOException("Failed to create folder: ${dir.path}")
    }

    // Wraps the stream in an 8192-byte buffer unless it is already buffered; use then closes the
    // receiver stream too.
    val stream = if (this is BufferedInputStream) this else BufferedInputStream(this, 8192)
    stream.use { output ->
        FileOutputStream(file).use { input ->
            output.copyTo(input)
        }
    }
}

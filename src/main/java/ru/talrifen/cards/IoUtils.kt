/*
 * Closes a resource and swallows any IOException; a null resource is ignored, and other exceptions
 * still propagate.
 */
package ru.talrifen.cards

import java.io.Closeable
import java.io.IOException

object IoUtils {

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: IOException) {
        }
    }
}

fun Closeable.closeQuietly() = IoUtils.closeQuietly(this)

/*
 * Thin wrappers over Kotlin file extensions; encodings are charset names resolved by
 * Charset.forName, which throws for unknown or unsupported names.
 */
package ru.talrifen.cards

import java.io.File
import java.nio.charset.Charset

object FileUtils {

    fun createParentDirs(file: File) {
        file.parentFile?.mkdirs()
    }

    fun readText(file: File, encoding: String): String = file.readText(Charset.forName(encoding))

    fun writeText(file: File, text: String, encoding: String) {
        file.writeText(text, Charset.forName(encoding))
    }

    fun delete(file: File) {
        file.delete()
    }
}

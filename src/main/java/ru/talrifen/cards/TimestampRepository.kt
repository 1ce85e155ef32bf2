/*
 * Stores request and timeout timestamps, each as one comma-separated line, in two files under the
 * violation photo directory.
 */
package ru.talrifen.cards

import java.io.File

import ru.tinkoff.violationphoto.FileBasedRepository

class TimestampRepository(rootFilesDir: File) : FileBasedRepository(rootFilesDir), GibddInteractionHistoryRepository {

    override val timeoutsFile = File(violationPhotoDir, "timeouts")
    override val requestsFile = File(violationPhotoDir, "requests")

    override fun saveRequestTimestamps(timestamps: List<Long>) {
        writeTimestamps(requestsFile, timestamps)
    }

    override fun saveTimeoutTimestamps(timestamps: List<Long>) {
        writeTimestamps(timeoutsFile, timestamps)
    }

    /**
     * An empty list deletes the file, so that readTimestamps later returns an empty list instead
     * of reading a blank file.
     */
    fun writeTimestamps(file: File, timestamps: List<Long>) {
        if (timestamps.isEmpty()) {
            file.delete()
        } else {
            // For example, [5, 12] is written as "5,12", and each write replaces the previous
            // contents.
            val str = timestamps.joinToString(",")
            file.bufferedWriter().use { it.write(str) }
        }
    }

    override fun readTimestamps(file: File): List<Long> = if (file.exists()) {
        val listAsString = file.bufferedReader().use { it.readLine() }
        listAsString.split(",").map { it.toLong() }
    } else {
        emptyList()
    }
}

/*
 * Reads and writes lists of Long timestamps kept in two files, one for requests and one for
 * timeouts, each saved by its own method.
 */
package ru.talrifen.cards

import java.io.File

/**
 * History of requests to the traffic police photo service (request and timeout timestamps).
 */
interface GibddInteractionHistoryRepository {
    val timeoutsFile: File
    val requestsFile: File
    fun readTimestamps(file: File): List<Long>
    fun saveRequestTimestamps(timestamps: List<Long>)
    fun saveTimeoutTimestamps(timestamps: List<Long>)
}

/*
 * Rate-limits outgoing requests using two lists of millisecond timestamps, one for sent requests
 * and one for timeouts, each read from its repository file on first use. canSendRequest prunes
 * both lists, then allows a request only while fewer than gibddMaxRequestsPerHour requests fall
 * within the last hour and no timeout lies inside the silence period. recordRequest and
 * recordTimeout append the current time, prune, and write both lists back. The public methods are
 * synchronized on the instance because they all mutate the same lists.
 */
package ru.tinkoff.violationphoto.photo.getting.gibdd

import java.io.IOException
import java.util.concurrent.TimeUnit
import ru.talrifen.cards.GibddInteractionHistoryRepository
import ru.talrifen.cards.HttpClientConfig
import ru.talrifen.cards.TimeProvider

/**
 * [Limit the number of requests, that may be send to Gibdd]
 */
class LimitGibddRequestsUseCase(
    private val config: HttpClientConfig,
    private val currentTimeProvider: TimeProvider,
    private val gibddInteractionHistoryRepository: GibddInteractionHistoryRepository
) {
    private val timeoutTimestamps by lazy {
        gibddInteractionHistoryRepository.readTimestamps(
            gibddInteractionHistoryRepository.timeoutsFile
        ).toMutableList()
    }

    private val requestTimestamps by lazy {
        gibddInteractionHistoryRepository.readTimestamps(gibddInteractionHistoryRepository.requestsFile)
            .toMutableList()
    }

    /**
     * Prunes both lists in place against the current time; e.g. with a 600-second silence period
     * at 1,000,000 ms, timeouts before 400,000 ms are dropped.
     */
    private fun cleanupOutdatedTimestamps() {
        val outdatedTimeoutTime = currentTimeProvider.currentTimeMillis() -
            TimeUnit.SECONDS.toMillis(
                config.connector.timeoutProvider.silencePeriodSeconds
            )
        timeoutTimestamps.removeAll { it < outdatedTimeoutTime }
        val oneHourAgo =
            currentTimeProvider.currentTimeMillis() - TimeUnit.HOURS.toMillis(1)
        requestTimestamps.removeAll { it < oneHourAgo }
    }

    @Synchronized
    fun canSendRequest(): Boolean {
        cleanupOutdatedTimestamps()
        val canSendRequest = requestTimestamps.size < config.connector.timeoutProvider
            .gibddMaxRequestsPerHour && timeoutTimestamps.isEmpty()
        return canSendRequest
    }

    @Synchronized
    @Throws(IOException::class)
    fun recordRequest() {
        requestTimestamps.add(currentTimeProvider.currentTimeMillis())
        cleanupOutdatedTimestamps()
        // Both lists are saved on every record call, and the in-memory list is already changed
        // before a save can throw IOException.
        persistTimestamps()
    }

    @Synchronized
    @Throws(IOException::class)
    fun recordTimeout() {
        timeoutTimestamps.add(currentTimeProvider.currentTimeMillis())
        cleanupOutdatedTimestamps()
        persistTimestamps()
    }

    @Throws(IOException::class)
    private fun persistTimestamps() {
        gibddInteractionHistoryRepository.saveTimeoutTimestamps(timeoutTimestamps)
        gibddInteractionHistoryRepository.saveRequestTimestamps(requestTimestamps)
    }
}

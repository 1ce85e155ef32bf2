package ru.talrifen.cards

/**
 * App-wide analytics events (app_opened and the like), sent through the analytics manager on the
 * spec's executor.
 */
class CommonSpec(private val analyticsManager: AnalyticsManager) {

    val executor = AnalyticsExecutorImpl()

    /**
     * Goes straight to the analytics manager; the executor plays no part in this path.
     */
    fun send(event: FineAnalyticsEvent) = analyticsManager.send(event)

    /**
     * Waits until the events handed to the executor so far are sent.
     */
    fun flush() = executor.flush()
}

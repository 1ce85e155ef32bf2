/*
 * Runnable that hands its single event to the callback when it runs.
 */
package ru.talrifen.cards

class AnalyticsTask(private val event: FineAnalyticsEvent, private val callback: AnalyticsTaskCallback) : Runnable {

    override fun run() = callback.onEvent(event)
}

/*
 * Each analytics event received as an event handler goes straight to the tracker unchanged.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec

class AnalyticsEventForwarder<T>(val tracker: AnalyticsTracker) : AnalyticsSpec.EventHandler<FineAnalyticsEvent> {
    override fun onEvent(event: FineAnalyticsEvent) {
        tracker.track(event)
    }
}

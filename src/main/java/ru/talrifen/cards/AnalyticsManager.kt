/*
 * Passes each tracker call on to every tracker in the list, in the order the trackers were added.
 */
package ru.talrifen.cards

/**
 * Sends each event and user property to every tracker added.
 */
class AnalyticsManager : AnalyticsTracker {

    private val trackers = mutableListOf<AnalyticsTracker>()
    private var sessionEndCallback: Runnable? = null

    fun addTracker(tracker: AnalyticsTracker) {
        trackers.add(tracker)
    }

    fun setSessionEndCallback(callback: Runnable?) {
        sessionEndCallback = callback
    }

    /**
     * send goes through the interface's track, so the event picks which of this manager's methods
     * to call, and that method then reaches each tracker.
     */
    fun send(event: FineAnalyticsEvent) = track(event)

    override fun trackLogin(userId: String) = trackers.forEach { it.trackLogin(userId) }

    override fun trackLogout() = trackers.forEach { it.trackLogout() }

    override fun trackPurchase(revenue: Number, currency: String, revenueType: String, productId: String, count: Number, attributes: Map<String, Any>?) =
        trackers.forEach { it.trackPurchase(revenue, currency, revenueType, productId, count, attributes) }

    /**
     * The broadcast flag and attributes are passed to each tracker unchanged.
     */
    override fun logEvent(name: String, attrs: Map<String, Any>?, broadcast: Boolean) = trackers.forEach { it.logEvent(name, attrs, broadcast) }

    override fun setUserProperty(key: String, value: Any) = trackers.forEach { it.setUserProperty(key, value) }
}

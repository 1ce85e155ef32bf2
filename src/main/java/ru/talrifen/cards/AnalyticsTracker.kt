/*
 * Tracker operations, with a default track that lets an event choose among them.
 */
package ru.talrifen.cards

interface AnalyticsTracker {

    fun trackLogin(userId: String)

    fun trackLogout()

    fun trackPurchase(revenue: Number, currency: String, revenueType: String, productId: String, count: Number, attributes: Map<String, Any>?)

    fun logEvent(name: String, attrs: Map<String, Any>?, broadcast: Boolean)

    fun setUserProperty(key: String, value: Any)

    /**
     * The event calls back whichever of the methods above it needs on this tracker.
     */
    fun track(event: FineAnalyticsEvent) = event.sendEvent(this)
}

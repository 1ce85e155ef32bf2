/*
 * Analytics event named user_property that sets each entry of its map as a user property on the
 * tracker.
 */
package ru.talrifen.cards

class UserPropertyEvent(properties: Map<String, Any>) : FineAnalyticsEvent("user_property", properties) {

    override fun sendEvent(tracker: AnalyticsTracker) = params.forEach { (key, value) -> tracker.setUserProperty(key, value) }
}

/*
 * Implements AnalyticsTracker by only writing each call to Logger as one formatted line under the
 * tag AnalyticsLoggingTracker, always passing 2 as the first argument. It keeps no state, so calls
 * may come in any order.
 */
package ru.talrifen.cards

internal class AnalyticsLoggingTracker : AnalyticsTracker {
    override fun trackLogin(userId: String) {
        Logger.log(2, "AnalyticsLoggingTracker", String.format("Track login with user id: %s", userId))
    }

    override fun trackLogout() {
        Logger.log(2, "AnalyticsLoggingTracker", "Track logout")
    }

    override fun trackPurchase(revenue: Number, currency: String, revenueType: String, productId: String, count: Number, attributes: Map<String, Any>?) {
        // The values are printed in a different order from the parameters: revenue, revenueType,
        // productId, currency, count, attributes.
        Logger.log(2, "AnalyticsLoggingTracker", String.format("Received purchase: %s %s %s %s %s %s", revenue, revenueType, productId, currency, count, attributes))
    }

    override fun logEvent(name: String, attrs: Map<String, Any>?, broadcast: Boolean) {
        // Null attrs print as an empty string rather than the word null.
        Logger.log(2, "AnalyticsLoggingTracker", String.format("Event: %s %s %s", name, attrs ?: "", broadcast))
    }

    override fun setUserProperty(key: String, value: Any) {
        // Arrays are expanded with contentToString because their default string form shows only
        // type and identity, not the elements.
        val v = if (value is Array<*>) {
            value.contentToString()
        } else {
            value
        }
        Logger.log(2, "AnalyticsLoggingTracker", String.format("Set user property: %s = %s", key, v))
    }
}

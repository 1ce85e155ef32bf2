/*
 * Purchase analytics event, sent through AnalyticsTracker.trackPurchase in roubles.
 */
package ru.talrifen.cards

class PurchaseEvent(name: String) : FineAnalyticsEvent(name) {

    /**
     * A revenue param that is not a Number, such as the text "100", is sent as 0, and a missing
     * productIdentifier becomes an empty string.
     */
    override fun sendEvent(tracker: AnalyticsTracker) =
        tracker.trackPurchase(params["revenue"] as? Number ?: 0, "RUB", "", params["productIdentifier"]?.toString() ?: "", 1, params)
}

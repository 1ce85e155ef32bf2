/*
 * Reports revenue in RUB with quantity 1, read from a required Double "revenue" param.
 */
package ru.talrifen.cards

class RevenueAnalyticsEvent(name: String) :
        FineAnalyticsEvent(name) {
    override fun sendEvent(tracker: AnalyticsTracker) {
        tracker.trackRevenue(params["revenue"] as Double, "RUB", "", "", 1, params)
    }
}

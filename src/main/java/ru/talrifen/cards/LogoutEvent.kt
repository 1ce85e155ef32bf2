/*
 * Analytics event named logout that calls the tracker's logout tracking.
 */
package ru.talrifen.cards

class LogoutEvent : FineAnalyticsEvent("logout") {

    override fun sendEvent(tracker: AnalyticsTracker) = tracker.trackLogout()
}

/*
 * Analytics event named login that passes the user id to the tracker's login call.
 */
package ru.talrifen.cards

class LoginEvent(private val userId: String) : FineAnalyticsEvent("login") {

    override fun sendEvent(tracker: AnalyticsTracker) = tracker.trackLogin(userId)
}

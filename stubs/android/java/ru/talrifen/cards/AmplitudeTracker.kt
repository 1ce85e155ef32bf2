// Stand-in for the Amplitude analytics tracker (Amplitude SDK, not in the tree): it sends nothing.
package ru.talrifen.cards

import android.app.Application

class AmplitudeTracker(application: Application, apiKey: String) : AnalyticsTracker {

    override fun trackLogin(userId: String) {}

    override fun trackLogout() {}

    override fun trackPurchase(revenue: Number, currency: String, revenueType: String, productId: String, count: Number, attributes: Map<String, Any>?) {}

    override fun logEvent(name: String, attrs: Map<String, Any>?, broadcast: Boolean) {}

    override fun setUserProperty(key: String, value: Any) {}
}

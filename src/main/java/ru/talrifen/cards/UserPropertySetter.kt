/*
 * Event option that forwards each key and value to the analytics manager as a user property.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec

class UserPropertySetter(private val analyticsManager: AnalyticsManager) : AnalyticsSpec.EventOptions {

    override fun set(key: String, value: Any) = analyticsManager.setUserProperty(key, value)
}

/*
 * Maps an analytics event type to a concrete event object, and keeps one shared instance in the
 * companion object. A null type, or any type not matched here, falls back to a generic event that
 * carries the given name.
 */
package ru.talrifen.cards

import java.util.Collections
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec.EventFactory
import ru.tinkoff.mcp.data.analytic.AnalyticsSpec.EventType

class AnalyticsEventFactory<T> : EventFactory<FineAnalyticsEvent> {
    
    override fun create(type: EventType?, name: String?): FineAnalyticsEvent {
        when (type) {
            EventType.LOGIN -> return LoginEvent("user_id")
            EventType.LOGOUT -> return LogoutEvent()
            // PURCHASE needs a non-null name; a null name throws NullPointerException.
            EventType.PURCHASE -> return PurchaseEvent(name!!)
            EventType.USER_PROPERTY, EventType.INC_USER_PROPERTY -> return UserPropertyEvent(Collections.emptyMap<String, Any>())
            else -> {
            }
        }
        return FineAnalyticsEvent(name, null)
    }
    
    companion object {
        val instance: AnalyticsEventFactory<Any> = AnalyticsEventFactory()
    }
}

/*
 * When the photo notification is dismissed, this records an analytics event with an empty
 * parameter map. The tracker is reached through a chain of casts starting from the app component,
 * and any cast throws if an object in the chain has another type.
 */
package ru.tinkoff.mcp.fine.photo

import ru.talrifen.cards.AppUtils
import ru.talrifen.cards.ApplicationComponent
import ru.talrifen.cards.FineAnalyticsReporter
import ru.talrifen.cards.FineAnalyticsTracker

class PhotoNotificationDismissHandlerImpl : PhotoNotificationDismissHandler {
    override fun handleNotificationDismiss() {
        val emptyParams = mapOf<String, Any>()
        (((AppUtils.daggerAppComponent() as ApplicationComponent).uiAnalyticRepository() as FineAnalyticsReporter).analyticRepository as FineAnalyticsTracker).trackEvent(
            "onUserDismissedGibddPhotoNotification",
            emptyParams
        )
    }
}

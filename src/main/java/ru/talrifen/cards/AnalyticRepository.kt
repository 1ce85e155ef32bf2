/*
 * Declares the analytics contract for reporting document, bike, login, subscription, card,
 * custom-event and download-error events. It also declares DeliveryConfig, a bundle of delivery
 * limits and channels that is sent as user properties through trackUserProperties. Implementations
 * decide where events go, and the interface holds no state.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.security.LoginType
import ru.tinkoff.violationphoto.photo.DownloadMode

interface AnalyticRepository {

    fun trackDocumentAddition(kind: String)

    fun trackBikeAddition(serverId: String?)

    class DeliveryConfig(
        val maxItems: Int,
        val minItems: Int,
        val limitPerDay: Int,
        val retryCount: Int,
        val timeoutSeconds: Int,
        channels: Set<DeliveryChannel>,
    ) {
        /**
         * The constructor set is stored as it is given; this code makes no copy of it.
         */
        val channels: Set<DeliveryChannel> = channels
    }

    fun trackLogin(loginType: LoginType, userId: String)

    fun trackSubscription(channel: DeliveryChannel, subscribed: Boolean)

    fun trackPayCardChanged(card: String)

    fun trackEvent(name: String, params: Map<String, Any?>)

    fun trackUserProperties(userProperties: DeliveryConfig)

    fun reportError(fineUin: String, error: String, mode: DownloadMode, s: String?)
}

/*
 * Turns app actions into analytics: logins, subscription changes, added documents, card changes,
 * purchases and user profile values. Most methods follow one sequence: the spec's eventFactory
 * creates an event, eventEditor sets its parameters, and the nullable handler posts it. User
 * properties go to the spec's options object instead. Free-form events go through
 * analyticsManager, and download errors go through errorReporter as exceptions. channelName is
 * shared by the subscription and user property paths, so a channel it cannot name is dropped in
 * both.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.data.analytic.AnalyticsSpec
import ru.tinkoff.mcp.domain.document.DeliveryChannel
import ru.tinkoff.mcp.domain.fine.Fine
import ru.tinkoff.mcp.domain.fine.payment.money.MoneyAmount
import ru.tinkoff.mcp.domain.security.LoginType
import ru.tinkoff.violationphoto.photo.DownloadMode

/**
 * Every event-building method uses finesSpec, while analyticsManager, instantAppManager and
 * errorReporter each serve a single method.
 */
class FineAnalyticsTracker(
    private val finesSpec: AnalyticsSpec<FineAnalyticsEvent>,
    val commonSpec: CommonSpec,
    private val analyticsManager: AnalyticsManager,
    private val instantAppManager: InstantAppManager,
    private val errorReporter: ErrorReporter,
) : AnalyticRepository {

    override fun trackLogin(loginType: LoginType, userId: String) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.LOGIN, "login")
        // Any login type other than PHONE is reported as "email", and the key is sent exactly as
        // spelled here.
        finesSpec.eventEditor.setParam(event, "methon", if (loginType == LoginType.PHONE) "phone" else "email")
        finesSpec.eventEditor.setParam(event, "user_id", userId)
        // The safe call means that with no handler the event is built but never posted; the same
        // holds for every handler call below.
        finesSpec.handler?.onEvent(event)
    }

    override fun trackSubscription(channel: DeliveryChannel, subscribed: Boolean) {
        // A channel that channelName cannot map yields null, so no event is sent at all.
        channelName(channel)?.let { channelStr ->
            if (subscribed) {
                // The subscribed flag only picks the event name, Subscription_On or
                // Subscription_Off; both carry the same channel parameter.
                val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Subscription_On")
                finesSpec.eventEditor.setParam(event, "channel", channelStr)
                finesSpec.handler?.onEvent(event)
            } else {
                val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Subscription_Off")
                finesSpec.eventEditor.setParam(event, "channel", channelStr)
                finesSpec.handler?.onEvent(event)
            }
        }
    }

    override fun trackDocumentAddition(kind: String) {
        // The kind string is passed through unchanged.
        finesSpec.sendDocAdded(kind)
    }

    override fun trackBikeAddition(serverId: String?) {
        // The kind is fixed to "bike", and serverId does not reach the event.
        finesSpec.sendDocAdded("bike")
    }

    override fun trackPayCardChanged(card: String) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.EVENT, "Pay_Card_Changed")
        finesSpec.eventEditor.setParam(event, "card", card)
        finesSpec.handler?.onEvent(event)
    }

    fun trackPurchase(
        payedFines: List<Fine>,
        fullAmount: MoneyAmount,
        fullCommission: MoneyAmount,
        isGooglePay: Boolean
    ) {
        val event = finesSpec.eventFactory.create(AnalyticsSpec.EventType.PURCHASE, "purchase")
        // singleOrNull gives a uin only when exactly one fine was paid; for an empty list or two
        // fines the parameter is null.
        finesSpec.eventEditor.setParam(event, "productIdentifier", payedFines.singleOrNull()?.uin)
        // Revenue is the commission, not the fines total, and it is sent as a Double.
        finesSpec.eventEditor.setParam(event, "revenue", fullCommission.value.toDouble())
        finesSpec.eventEditor.setParam(event, "finesNum", payedFines.size)
        // The total is converted with toInt, so a fractional amount such as 1500.75 is reported as
        // 1500.
        finesSpec.eventEditor.setParam(event, "finesSum", fullAmount.value.toInt())
        finesSpec.eventEditor.setParam(event, "source", if (isGooglePay) "googlepay" else "card")
        finesSpec.handler?.onEvent(event)
    }

    override fun trackEvent(name: String, params: Map<String, Any?>) {
        // This path skips finesSpec entirely and wraps the name and parameters in a
        // FineAnalyticsEvent for analyticsManager.
        analyticsManager.send(FineAnalyticsEvent(name, params))
    }

    // Without a user property handler each value is only written into a fresh event, which is not posted.
    override fun trackUserProperties(userProperties: AnalyticRepository.DeliveryConfig) {
        // For example, maxItems 2 and minItems 1 give docsNum 3, carsNum 2 and dlNum 1.
        val docsNum = userProperties.maxItems + userProperties.minItems
        // finesSpec.options is read again for each property rather than once for the whole method.
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "docsNum", docsNum
            )
            else -> handler.set("docsNum", docsNum)
        }
        val carsNum = userProperties.maxItems
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "carsNum", carsNum
            )
            else -> handler.set("carsNum", carsNum)
        }
        val dlNum = userProperties.minItems
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "dlNum", dlNum
            )
            else -> handler.set("dlNum", dlNum)
        }
        // The property names differ from their source fields: finesAvailNum takes limitPerDay,
        // finesAvailSum takes retryCount and overdueCount takes timeoutSeconds.
        val finesAvailNum = userProperties.limitPerDay
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "finesAvailNum", finesAvailNum
            )
            else -> handler.set("finesAvailNum", finesAvailNum)
        }
        val finesAvailSum = userProperties.retryCount
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "finesAvailSum", finesAvailSum
            )
            else -> handler.set("finesAvailSum", finesAvailSum)
        }
        val overdueCount = userProperties.timeoutSeconds
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "overdueCount", overdueCount
            )
            else -> handler.set("overdueCount", overdueCount)
        }
        // True only for two or more channels, so a single SMS channel reports false.
        val subsEnabled = userProperties.channels.size > 1
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "subsEnabled", subsEnabled
            )
            else -> handler.set("subsEnabled", subsEnabled)
        }
        // Channels other than SMS, EMAIL and PUSH are dropped, so [SMS, PUSH, other] becomes
        // ["sms", "push"].
        val subsChannels = userProperties.channels.mapNotNull { channelName(it) }.toTypedArray()
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "subsChannels", subsChannels
            )
            else -> handler.set("subsChannels", subsChannels)
        }
        // The flag is read at call time from instantAppManager.
        val isInstantApp = instantAppManager.isInstantApp
        when (val handler = finesSpec.options) {
            null -> finesSpec.eventEditor.setParam(
                finesSpec.eventFactory.create(AnalyticsSpec.EventType.USER_PROPERTY, null), "isInstantApp", isInstantApp
            )
            else -> handler.set("isInstantApp", isInstantApp)
        }
    }

    override fun reportError(fineUin: String, error: String, mode: DownloadMode, s: String?){
        // All four values are flattened into one exception message, and a null s appears as the
        // text "null".
        errorReporter.report(Exception("fineUin:$fineUin error:$error mode:$mode gibddResponse:$s"))
    }

    /**
     * Returns null for any other channel; both callers treat null as "skip".
     */
    private fun channelName(channel: DeliveryChannel): String? = when (channel) {
        DeliveryChannel.SMS -> "sms"
        DeliveryChannel.EMAIL -> "email"
        DeliveryChannel.PUSH -> "push"
        else -> null
    }
}

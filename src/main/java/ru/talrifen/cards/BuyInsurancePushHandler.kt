/*
 * Turns an insurance-purchase push into a system notification whose redirect carries the payload's
 * id field together with the push itself. When the push has no payload, it logs a warning and
 * reports the error instead of showing anything.
 */
package ru.talrifen.cards

import org.json.JSONObject
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.insurance.BuyInsurancePushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker

internal class BuyInsurancePushHandler(
    private val errorReporter: ErrorReporter,
    private val notificationProvider: NotificationProvider
) : PushMessageHandler {
    override fun handle(push: PushMessage) {
        // parsedId is null only when the payload is null, because optString on a parsed object
        // never returns null. A payload without an id therefore still reaches the notification
        // branch.
        val parsedId = push.payload?.let { JSONObject(it) }?.optString("id")
        if (parsedId == null) {
            val errorMsg = "Failed to parse buy insurance  push: $push"
            logWarning(this, errorMsg)
            errorReporter.report(errorMsg)
        } else {
            // The notification id is derived from push.hashCode(). Dismissal is handled by
            // DismissPushNotificationHandler, which is given MarkPushAsReadWorker as its worker
            // class.
            notificationProvider.show(
                NotificationPayload(
                    notificationId = push.hashCode(),
                    title = push.title,
                    message = push.shortMessage,
                    redirect = BuyInsurancePushRedirect(parsedId, push),
                    dismissHandler = DismissPushNotificationHandler(push, MarkPushAsReadWorker::class.java),
                    channel = NotificationChannel.INSURANCE
                )
            )
        }
    }
}

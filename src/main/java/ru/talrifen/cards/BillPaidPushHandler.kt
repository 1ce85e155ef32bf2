/*
 * Turns a bill-paid push into a notification on the penalties channel. `billId` and
 * `subscriptionId` are read from the JSON payload. If parsing fails, the push is logged, reported
 * and dropped. Otherwise, a notification opens the paid fine's details and marks the push as read
 * when dismissed.
 */
package ru.talrifen.cards

import org.json.JSONObject
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.FineDetailsPushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker

abstract class BillPaidPushHandler(
    private val errorReporter: ErrorReporter
) : PushMessageHandler {

    override fun handle(push: PushMessage) {
        // `getString` throws if a key is missing, and the catch covers any failure. The return
        // then skips the notification entirely.
        val data = try {
            val jsonObject = JSONObject(push.payload)
            val billId = jsonObject.getString("billId")
            val subscriptionId = jsonObject.getString("subscriptionId")
            FineData(billId = billId, subscriptionId = subscriptionId)
        } catch (e: Throwable) {
            Logger.error(
                javaClass.name,
                "Failed to parse bill paid push: $push",
                e
            )
            errorReporter.report(IllegalStateException("Failed to parse bill paid push: $push", e))
            return
        }
        // The same id goes to the notification and its redirect, so the redirect can refer to the
        // notification it came from.
        val notificationId = push.hashCode()
        // The notification provider is held by the concrete fine push handler
        (this as BillPaidPushHandlerImpl).notificationProvider.show(
            NotificationPayload(
                notificationId = notificationId,
                title = push.title,
                message = push.shortMessage,
                redirect = FineDetailsPushRedirect(
                    fineUin = data.billId,
                    subscriptionId = data.subscriptionId,
                    isPaidFine = true,
                    push = push,
                    notificationId = notificationId
                ),
                dismissHandler = DismissPushNotificationHandler(push, MarkPushAsReadWorker::class.java),
                channel = NotificationChannel.PENALTIES
            )
        )
    }

    /**
     * Holds the two identifiers parsed from the payload.
     */
    data class FineData(
        val billId: String,
        val subscriptionId: String
    )
}

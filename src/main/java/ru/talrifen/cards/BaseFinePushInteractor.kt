/*
 * Turns a fine push into a notification. The JSON payload gives the bill and subscription ids, and
 * photo preloading starts for that bill. A notification in the PENALTIES channel then opens either
 * the payment or the details of the fine. Its dismiss handler is built from the push and
 * MarkPushAsReadWorker.
 */
package ru.talrifen.cards

import org.json.JSONObject
import ru.tinkoff.mcp.domain.fine.search.SearchFineForPushUseCase
import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.domain.push.Type
import ru.tinkoff.mcp.fine.FineDetailsPushRedirect
import ru.tinkoff.mcp.fine.PayFinePushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker

/**
 * Handles a push about a new fine: its photos are preloaded and the notification leads to the
 * fine's payment (PAY_FINE) or details (PENALTIES).
 */
abstract class BaseFinePushInteractor(
    private val errorReporter: ErrorReporter,
    val searchFineForPushUseCase: SearchFineForPushUseCase,
    private val preloadPhotosUseCase: PreloadPhotosUseCase
) : PushMessageHandler {

    override fun handle(push: PushMessage) {
        // A payload that is not JSON or lacks either key throws here; any Throwable is logged,
        // reported wrapped in an IllegalStateException, and ends handling with no preloading and
        // no notification.
        val data = try {
            val jsonObject = JSONObject(push.payload)
            BillPaidPushHandler.FineData(billId = jsonObject.getString("billId"), subscriptionId = jsonObject.getString("subscriptionId"))
        } catch (e: Throwable) {
            Logger.error(javaClass.name, "Failed to parse fine push: $push", e)
            errorReporter.report(IllegalStateException("Failed to parse fine push: $push", e))
            return
        }
        preloadPhotosUseCase.preloadPhotosForReceivedFinePush(data.billId)
        // The push's hashCode serves as the notification id and is also passed to the redirect, so
        // both refer to the same notification.
        val notificationId = push.hashCode()
        // Only PAY_FINE leads to payment; every other type falls through to the details redirect.
        val redirect = if (push.type == Type.PAY_FINE) {
            PayFinePushRedirect(data.billId, data.subscriptionId, push, notificationId)
        } else {
            FineDetailsPushRedirect(data.billId, data.subscriptionId, false, push, notificationId)
        }
        (this as FinePushInteractor).notificationProvider.show(
            NotificationPayload(
                notificationId = notificationId,
                title = push.title,
                message = push.shortMessage,
                redirect = redirect,
                dismissHandler = DismissPushNotificationHandler(push, MarkPushAsReadWorker::class.java),
                channel = NotificationChannel.PENALTIES
            )
        )
    }
}

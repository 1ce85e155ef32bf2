/*
 * Handles any PushMessage by showing a notification with its title and short message. The
 * notification always uses a fixed redirect to the fine list for unknown pushes, the UNKNOWN
 * channel, and a dismiss handler bound to the push and MarkPushAsReadWorker.
 */
package ru.talrifen.cards

import ru.tinkoff.mcp.domain.push.PushMessage
import ru.tinkoff.mcp.fine.FineListForUnknownPushRedirect
import ru.tinkoff.mcp.notification.NotificationChannel
import ru.tinkoff.mcp.push.DismissPushNotificationHandler
import ru.tinkoff.mcp.push.MarkPushAsReadWorker

class PushNotificationHandler(
    private val notificationProvider: NotificationProvider,
): PushMessageHandler {

    override fun handle(push: PushMessage) {
        notificationProvider.show(
            NotificationPayload(
                notificationId = push.hashCode(),
                title = push.title,
                message = push.shortMessage,
                redirect = FineListForUnknownPushRedirect(),
                dismissHandler = DismissPushNotificationHandler(
                    push,
                    MarkPushAsReadWorker::class.java,
                ),
                channel = NotificationChannel.UNKNOWN,
            ),
        )
    }
}

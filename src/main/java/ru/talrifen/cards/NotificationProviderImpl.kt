/*
 * Turns a NotificationPayload into a posted system notification. It makes sure the channel exists
 * and fills the content from the payload. It then attaches PendingIntents from the factory for
 * tap, swipe and each action, and posts the result under the payload's notification id.
 */
package ru.talrifen.cards

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Shows a notification payload: its redirect opens on tap, its dismiss handler runs on swipe.
 */
class NotificationProviderImpl(
    private val context: Context,
    private val pendingIntentFactory: NotificationPendingIntentFactory
) : NotificationProvider {

    override fun show(payload: NotificationPayload) {
        val channelId = payload.channel.id
        // Notification channels exist only from API 26, so older versions skip this step. The
        // channel id also serves as the channel's visible name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                android.app.NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(payload.title)
            .setContentText(payload.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(payload.message))
            .setLargeIcon(payload.largeIcon)
            .setAutoCancel(true)
        payload.redirect?.let {
            builder.setContentIntent(pendingIntentFactory.createRedirectPendingIntent(payload.notificationId, it))
        }
        payload.dismissHandler?.let {
            builder.setDeleteIntent(pendingIntentFactory.createDismissPendingIntent(payload.notificationId, it))
        }
        // Action request codes start one past the notification id. With id 10 and two actions they
        // are 11 and 12, apart from the content intent's 10.
        payload.actions.forEachIndexed { index, action ->
            builder.addAction(0, action.title, pendingIntentFactory.createRedirectPendingIntent(payload.notificationId + index + 1, action.redirect))
        }
        // Posting again with the same id replaces the notification already shown under it.
        NotificationManagerCompat.from(context).notify(payload.notificationId, builder.build())
    }

    override fun notify(payload: NotificationPayload) = show(payload)
}

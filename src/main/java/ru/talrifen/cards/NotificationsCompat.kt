/*
 * Holds a Context and the NotificationManager looked up from it once, at construction.
 */
package ru.talrifen.cards

import android.app.NotificationManager
import android.content.Context

class NotificationsCompat(val context: Context) {

    val notificationManager: NotificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
}

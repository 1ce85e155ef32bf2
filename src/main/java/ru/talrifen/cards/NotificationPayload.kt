/*
 * Carries what is needed to show one notification. Title, redirect, dismiss handler and large icon
 * may be null, and actions default to an empty list.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.notification.DismissHandler
import ru.tinkoff.mcp.notification.NotificationChannel

class NotificationPayload(
    val notificationId: Int,
    val title: CharSequence?,
    val message: CharSequence,
    val redirect: Redirect?,
    val dismissHandler: DismissHandler?,
    val channel: NotificationChannel,
    val actions: List<TitledRedirect> = emptyList(),
    val largeIcon: Bitmap? = null
)

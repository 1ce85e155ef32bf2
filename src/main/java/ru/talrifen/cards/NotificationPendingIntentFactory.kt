/*
 * Declares how notification taps and dismissals become PendingIntents. Each is tied to a
 * caller-chosen request code: one opens a Redirect and the other runs a DismissHandler.
 */
package ru.talrifen.cards

import android.app.PendingIntent
import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.notification.DismissHandler

/**
 * Makes the pending intents of notifications: opening a redirect and dismissing.
 */
interface NotificationPendingIntentFactory {

    fun createRedirectPendingIntent(requestCode: Int, redirect: Redirect): PendingIntent

    fun createDismissPendingIntent(requestCode: Int, dismissHandler: DismissHandler): PendingIntent
}

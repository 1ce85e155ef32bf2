/*
 * Builds the PendingIntents a notification needs: one opens the start activity with a redirect,
 * and the other broadcasts a dismissal to a receiver.
 */
package ru.talrifen.cards

import android.app.PendingIntent
import android.content.Context

import ru.tinkoff.mcp.domain.start.Redirect
import ru.tinkoff.mcp.notification.DismissHandler
import ru.tinkoff.mcp.notification.DismissNotificationBroadcastReceiver
import ru.tinkoff.mcp.start.FullStartActivity

class PendingIntentFactory(val context: Context) : NotificationPendingIntentFactory {

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so the newest
     * redirect is delivered. FLAG_IMMUTABLE stops senders from filling in the intent and is
     * required when targeting Android 12 and later.
     */
    override fun createRedirectPendingIntent(requestCode: Int, redirect: Redirect) : PendingIntent {
        return PendingIntent.getActivity(
                context,
                requestCode,
                FullStartActivity.createIntent(context, redirect),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * Extras do not make intents distinct, so notifications must use different request codes to
     * avoid sharing one PendingIntent.
     */
    override fun createDismissPendingIntent(requestCode: Int, dismissHandler: DismissHandler) : PendingIntent {
        return PendingIntent.getBroadcast(
                context,
                requestCode,
                DismissNotificationBroadcastReceiver.createIntent(context, dismissHandler),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}

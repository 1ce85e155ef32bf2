/*
 * Holds the widget's three intents and serves them as NavigationContainer's header click intent,
 * remote adapter intent and item click template.
 */
package ru.talrifen.cards

import android.app.PendingIntent
import android.content.Intent

class WidgetIntents(
    val serviceIntent: Intent,
    val pendingIntent: PendingIntent,
    val pendingIntentTemplate: PendingIntent
) : NavigationContainer {

    override val headerClickIntent: PendingIntent
        get() = pendingIntent

    override val remoteAdapterIntent: Intent
        get() = serviceIntent

    override val itemClickTemplate: PendingIntent
        get() = pendingIntentTemplate
}

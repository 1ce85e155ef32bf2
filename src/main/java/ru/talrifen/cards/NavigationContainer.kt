/*
 * Holds three optional intents: header click, remote adapter and item click template.
 */
package ru.talrifen.cards

import android.app.PendingIntent
import android.content.Intent

interface NavigationContainer {

    val headerClickIntent: PendingIntent?

    val remoteAdapterIntent: Intent?

    val itemClickTemplate: PendingIntent?
}

package ru.talrifen.cards

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Starts intent; when no activity handles it, starts fallback instead.
 */
fun Context.startActivityWithFallback(intent: Intent, fallback: Intent) {
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        startActivity(fallback)
    }
}
